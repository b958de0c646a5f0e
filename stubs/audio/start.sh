#!/usr/bin/env bash
# Starts the local stand-in audio server (AudioServer.java) in the background:
# http on 127.0.0.1:80 and https on 127.0.0.1:443, serving files/ under /dua/.
# Creates work/keystore.p12 (self-signed cert for cdn.example and
# cdn.duaapp.example), work/server.crt (PEM, for curl --cacert) and
# work/truststore.p12 (password changeit, for -Djavax.net.ssl.trustStore)
# when missing. Writes the server pid to work/server.pid and waits until
# both ports answer. Runnable from any directory.
set -euo pipefail
cd "$(dirname "${BASH_SOURCE[0]}")"

JAVA="${JAVA:-java}"
KEYTOOL="${KEYTOOL:-keytool}"
WORK=work
KEYSTORE="$WORK/keystore.p12"
TRUSTSTORE="$WORK/truststore.p12"
CERT="$WORK/server.crt"
PIDFILE="$WORK/server.pid"
LOG="$WORK/server.log"
PASS=changeit
ALIAS=audio-stub
HTTP_PORT=80
HTTPS_PORT=443

mkdir -p "$WORK"

# Already running?
if [[ -f "$PIDFILE" ]]; then
    pid="$(cat "$PIDFILE")"
    if [[ -n "$pid" ]] && kill -0 "$pid" 2>/dev/null \
        && tr '\0' ' ' < "/proc/$pid/cmdline" 2>/dev/null | grep -q AudioServer.java; then
        echo "audio server already running (pid $pid)"
        exit 0
    fi
    rm -f "$PIDFILE"
fi

# Key pair + self-signed certificate for both host names.
if [[ ! -f "$KEYSTORE" ]]; then
    rm -f "$CERT" "$TRUSTSTORE"
    "$KEYTOOL" -genkeypair -noprompt \
        -alias "$ALIAS" -keyalg RSA -keysize 2048 -validity 3650 \
        -dname "CN=cdn.example, OU=Audio stub, O=Local test" \
        -ext "SAN=dns:cdn.example,dns:cdn.duaapp.example,dns:localhost,ip:127.0.0.1" \
        -storetype PKCS12 -keystore "$KEYSTORE" -storepass "$PASS" -keypass "$PASS" \
        >/dev/null 2>&1
fi
if [[ ! -f "$CERT" ]]; then
    "$KEYTOOL" -exportcert -rfc -alias "$ALIAS" \
        -keystore "$KEYSTORE" -storetype PKCS12 -storepass "$PASS" -file "$CERT" >/dev/null 2>&1
fi
if [[ ! -f "$TRUSTSTORE" ]]; then
    "$KEYTOOL" -importcert -noprompt -alias "$ALIAS" -file "$CERT" \
        -storetype PKCS12 -keystore "$TRUSTSTORE" -storepass "$PASS" >/dev/null 2>&1
fi

# Start the server (single-file source launch, no compile step).
nohup "$JAVA" AudioServer.java files "$KEYSTORE" "$PASS" </dev/null >"$LOG" 2>&1 &
pid=$!
echo "$pid" > "$PIDFILE"

port_open() {
    (exec 3<>"/dev/tcp/127.0.0.1/$1") 2>/dev/null
}

for _ in $(seq 1 150); do          # up to ~30 s (source compile takes a moment)
    if ! kill -0 "$pid" 2>/dev/null; then
        echo "audio server exited during startup; log:" >&2
        cat "$LOG" >&2
        rm -f "$PIDFILE"
        exit 1
    fi
    if port_open "$HTTP_PORT" && port_open "$HTTPS_PORT" && grep -q "AudioServer: serving" "$LOG"; then
        echo "audio server running (pid $pid): http://127.0.0.1:$HTTP_PORT https://127.0.0.1:$HTTPS_PORT"
        exit 0
    fi
    sleep 0.2
done

echo "audio server did not come up in time; log:" >&2
cat "$LOG" >&2
kill "$pid" 2>/dev/null || true
rm -f "$PIDFILE"
exit 1
