-- Stand-in XMPP server config: stands for the app's chat server (host chat.example, XMPP domain
-- "localhost", see XMPPSession). It runs Debian's prosody on this machine for the tests:
--   prosody --config stubs/prosody.cfg.lua          (stubs/servers.sh start does this)
--   prosodyctl --config stubs/prosody.cfg.lua register <user _id> localhost <user _id>
-- TCP on 127.0.0.1:5222, STARTTLS required (with the key pair that servers.sh makes), then SASL PLAIN
-- against plaintext stored passwords, as the app's Smack settings ask (TLS required, PLAIN only); the
-- PLAIN authcid may be "<_id>@localhost", the form the app sends (stubs/prosody-modules/mod_auth_plain_jid.lua). Runtime data goes to
-- $IMMERCH_RUN/prosody, else to stubs/run/prosody (CFG_CONFIGDIR is this file's folder).

local run_dir = ENV_IMMERCH_RUN or (CFG_CONFIGDIR .. "/run")
plugin_paths = { CFG_CONFIGDIR .. "/prosody-modules" }

data_path = run_dir .. "/prosody"
pidfile = run_dir .. "/prosody.pid"
certificates = run_dir .. "/prosody-certs"
daemonize = false
run_as_root = true
log = {
    info = run_dir .. "/prosody.log";
    error = "*console";
}

interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
c2s_interfaces = { "127.0.0.1" }
s2s_ports = { }
component_ports = { }
http_ports = { }
https_ports = { }

admins = { }

modules_enabled = {
    "roster";       -- contact list, presence subscriptions
    "tls";          -- STARTTLS
    "saslauth";     -- SASL PLAIN
    "disco";        -- feature discovery (Smack asks before blocking, time, MUC)
    "private";      -- XEP-0049 private storage (bookmarks live there)
    "bookmarks";    -- XEP-0048 bookmarks, synced with private storage
    "vcard_legacy"; -- XEP-0054 vCard-temp
    "blocklist";    -- XEP-0191 blocking command
    "time";         -- XEP-0202 entity time
    "ping";         -- XEP-0199 ping
    "offline";      -- XEP-0160 offline message storage
    "smacks";       -- XEP-0198 stream management (the app's send path waits for acks)
    "offline_push"; -- a one-to-one message to a user with no session is pushed (prosody-modules/)
    "posix";
}
modules_disabled = { "s2s"; "dialback" }

c2s_require_encryption = true
s2s_require_encryption = false
authentication = "plain_jid"  -- internal_plain's storage and checks, see the header
storage = "internal"
allow_registration = false
offline_push_url = "https://127.0.0.1:443/api/xmpp/offline-push"  -- the REST stand-in

VirtualHost "localhost"
    ssl = { key = run_dir .. "/tls/server.pem"; certificate = run_dir .. "/tls/server-cert.pem" }

Component "conference.localhost" "muc"
    restrict_room_creation = false
    max_history_messages = 50
