-- Part of the stand-in XMPP server (stubs/prosody.cfg.lua): the chat server's offline pushes. A
-- one-to-one chat message with a body (the app's text, media and call messages; a call ring's body
-- is empty) to a user who has no session is pushed to that user's devices, with the keys that
-- MyFirebaseMessagingService reads, taken from the message's extensions. The REST stand-in
-- (stubs/rest_server.py, POST /api/xmpp/offline-push) knows the device tokens and queues the push
-- at its FCM stand-in. The message is stored offline as before.

local http = require "net.http";
local json = require "util.json";
local datetime = require "util.datetime";
local jid_split = require "util.jid".split;

local push_url = module:get_option_string("offline_push_url");

module:hook("message/offline/handle", function(event)
	local stanza = event.stanza;
	local body = stanza:get_child_text("body");
	if stanza.attr.type ~= "chat" or body == nil then return; end

	local media_type = stanza:get_child("type", "urn:xmpp:media");
	local data = {
		senderId = jid_split(stanza.attr.from);
		messageId = stanza.attr.id;
		body = body;
		mediaType = media_type and media_type:get_text();
		onetime = media_type and media_type.attr.one_time;
		expirytime = media_type and media_type.attr.expiry_time;
		mediaJson = stanza:get_child_text("media", "urn:xmpp:data");
		extras = stanza:get_child_text("extra", "urn:xmpp:extra");
		forward = stanza:get_child_text("data", "urn:xmpp:forward");
	};
	local delay = stanza:get_child("delay", "urn:xmpp:delay");
	local stamp = delay and delay.attr.stamp;
	local seconds = stamp and datetime.parse(stamp);
	if seconds then
		data.timestamp = tostring(seconds * 1000 + tonumber(stamp:match("%.(%d%d%d)") or "0"));
		data.delay = data.timestamp;
	end

	-- The REST stand-in listens on this machine only, with a key pair made at its start.
	http.request(push_url, {
		method = "POST";
		headers = { ["Content-Type"] = "application/json" };
		body = json.encode({ to = event.username; data = data });
		insecure = true;
	}, function(response, code)
		if code ~= 200 then module:log("warn", "offline push for %s: %s %s", stanza.attr.id, code, response); end
	end);
end, 1);
