#!/usr/bin/env bash
# Starts/stops the stand-in servers the app's tests talk to, all on this machine:
#   - prosody (Debian's), XMPP for chat.example / domain localhost, config stubs/prosody.cfg.lua;
#   - stubs/rest_server.py: the REST backend https://panel.messenger.example/api/... and FCM's
#     https://fcm.googleapis.com/fcm/send, HTTPS on 127.0.0.1:443 with a key pair made here by keytool.
# Usage: bash stubs/servers.sh start|stop|status|clean|restart-xmpp
#   start  makes the TLS key pair and trust store, starts both in the background, waits until both
#          answer and prints the JVM properties that the tests need.
#   stop   ends the two processes started here (by their pid files).
#   clean  stop, then delete stubs/run/ (all users, XMPP accounts, files, queues).
#   restart-xmpp  stops and starts prosody only (its data stays), and waits until it answers.
# Runtime data lives in stubs/run/ (git-ignored): prosody/ (accounts, rosters...), rest/ (db.json,
# outbox.txt with the one-time codes, uploads/), tls/ (keys, trust store), logs and pid files.
set -euo pipefail

STUBS="$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)"
RUN="${IMMERCH_RUN:-$STUBS/run}"
TLS="$RUN/tls"
TRUST_PASS="immerch-test"
# The certificate names every host of stubs/hosts.
HOSTS_SAN="$(awk '!/^#/ && NF > 1 { for (i = 2; i <= NF; i++) printf "%sdns:%s", (n++ ? "," : ""), $i }' "$STUBS/hosts")"
export IMMERCH_RUN="$RUN"

jvm_args() {
    echo "-Djdk.net.hosts.file=$STUBS/hosts -Djavax.net.ssl.trustStore=$TLS/truststore.p12 -Djavax.net.ssl.trustStorePassword=$TRUST_PASS -Djavax.net.ssl.trustStoreType=PKCS12"
}

alive() { [ -f "$1" ] && kill -0 "$(cat "$1")" 2>/dev/null; }

stop_one() {
    local pidfile="$1" name="$2"
    if alive "$pidfile"; then
        local pid; pid="$(cat "$pidfile")"
        kill "$pid" 2>/dev/null || true
        for _ in $(seq 1 50); do kill -0 "$pid" 2>/dev/null || break; sleep 0.1; done
        kill -0 "$pid" 2>/dev/null && kill -9 "$pid" 2>/dev/null || true
        echo "stopped $name (pid $pid)"
    fi
    rm -f "$pidfile"
}

make_tls() {
    rm -rf "$TLS"; mkdir -p "$TLS"
    local pass; pass="$(head -c 18 /dev/urandom | od -An -tx1 | tr -d ' \n')"
    keytool -genkeypair -alias immerch -keyalg RSA -keysize 2048 -validity 30 \
        -dname "CN=panel.messenger.example, O=Immerch stand-in servers" -ext "SAN=$HOSTS_SAN" \
        -keystore "$TLS/server.p12" -storetype PKCS12 -storepass "$pass" -keypass "$pass" >/dev/null 2>&1
    # Python's ssl reads PEM only: key + certificate out of the keytool store.
    openssl pkcs12 -in "$TLS/server.p12" -passin "pass:$pass" -nodes -out "$TLS/server.pem" 2>/dev/null
    chmod 600 "$TLS/server.pem" "$TLS/server.p12"
    keytool -exportcert -rfc -alias immerch -keystore "$TLS/server.p12" -storetype PKCS12 \
        -storepass "$pass" -file "$TLS/server-cert.pem" >/dev/null 2>&1
    keytool -importcert -noprompt -alias immerch-stand-in -file "$TLS/server-cert.pem" \
        -keystore "$TLS/truststore.p12" -storetype PKCS12 -storepass "$TRUST_PASS" >/dev/null 2>&1
}

wait_xmpp() {
    for _ in $(seq 1 100); do
        if python3 - <<'PY' 2>/dev/null; then return 0; fi
import socket
s = socket.create_connection(("localhost", 5222), timeout=2)
s.sendall(b"<?xml version='1.0'?><stream:stream to='localhost' xmlns='jabber:client' "
          b"xmlns:stream='http://etherx.jabber.org/streams' version='1.0'>")
data = b""
while b"stream:features" not in data:
    chunk = s.recv(4096)
    if not chunk:
        raise SystemExit(1)
    data += chunk
PY
        alive "$RUN/prosody.pid.run" || return 1
        sleep 0.2
    done
    return 1
}

wait_rest() {
    for _ in $(seq 1 100); do
        if curl -sf --max-time 3 --cacert "$TLS/server-cert.pem" \
            --connect-to panel.messenger.example:443:localhost:443 \
            https://panel.messenger.example/api/imerference/isuserexist/_probe_ >/dev/null 2>&1; then
            return 0
        fi
        alive "$RUN/rest.pid" || return 1
        sleep 0.2
    done
    return 1
}

start_xmpp() {
    setsid nohup prosody --config "$STUBS/prosody.cfg.lua" -F >>"$RUN/prosody.out" 2>&1 </dev/null &
    echo $! >"$RUN/prosody.pid.run"
}

restart_xmpp() {
    stop_one "$RUN/prosody.pid.run" "prosody"
    start_xmpp
    if ! wait_xmpp; then
        echo "prosody did not come up; see $RUN/prosody.out and $RUN/prosody.log" >&2
        exit 1
    fi
    echo "prosody restarted (pid $(cat "$RUN/prosody.pid.run"))"
}

start() {
    mkdir -p "$RUN/prosody" "$RUN/prosody-certs" "$RUN/rest"
    stop_one "$RUN/rest.pid" "rest stand-in"
    stop_one "$RUN/prosody.pid.run" "prosody"
    # A system prosody (started by its package's install) or another server may hold the ports.
    for port in 5222 443; do
        if ss -Hltn "sport = :$port" | grep -q .; then
            echo "port $port is already in use; free it first:" >&2
            ss -Hltnp "sport = :$port" >&2 || true
            exit 1
        fi
    done
    make_tls

    start_xmpp
    setsid nohup /usr/bin/python3 -B "$STUBS/rest_server.py" --bind 127.0.0.1 --port 443 --cert "$TLS/server.pem" \
        --data "$RUN/rest" --prosody-config "$STUBS/prosody.cfg.lua" >>"$RUN/rest.log" 2>&1 </dev/null &
    echo $! >"$RUN/rest.pid"

    if ! wait_xmpp; then
        echo "prosody did not come up; see $RUN/prosody.out and $RUN/prosody.log" >&2
        tail -20 "$RUN/prosody.out" "$RUN/prosody.log" >&2 2>/dev/null || true
        exit 1
    fi
    if ! wait_rest; then
        echo "rest stand-in did not come up; see $RUN/rest.log" >&2
        tail -20 "$RUN/rest.log" >&2 || true
        exit 1
    fi
    echo "stand-in servers up: prosody (pid $(cat "$RUN/prosody.pid.run")) on localhost:5222," \
         "rest+fcm (pid $(cat "$RUN/rest.pid")) on 127.0.0.1:443"
    echo "one-time codes: $RUN/rest/outbox.txt; pushes: GET https://fcm.googleapis.com/fcm/queue/<token>[?drain=1]"
    echo "JVM properties for the tests:"
    jvm_args
}

stop() {
    stop_one "$RUN/rest.pid" "rest stand-in"
    stop_one "$RUN/prosody.pid.run" "prosody"
}

status() {
    alive "$RUN/prosody.pid.run" && echo "prosody: running (pid $(cat "$RUN/prosody.pid.run"))" || echo "prosody: stopped"
    alive "$RUN/rest.pid" && echo "rest stand-in: running (pid $(cat "$RUN/rest.pid"))" || echo "rest stand-in: stopped"
}

case "${1:-}" in
    start) start ;;
    stop) stop ;;
    status) status ;;
    clean) stop; rm -rf "$RUN"; echo "removed $RUN" ;;
    restart-xmpp) restart_xmpp ;;
    *) echo "usage: $0 start|stop|status|clean|restart-xmpp" >&2; exit 2 ;;
esac
