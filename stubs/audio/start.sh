#!/usr/bin/env bash
# Starts the stand-in audio server (AudioServer.java) in the background on 127.0.0.1:80 and :443.
# When missing, makes work/keystore.p12 (a self-signed certificate for cdn.example and
# cdn.duaapp.example) and work/truststore.p12 (password changeit, for -Djavax.net.ssl.trustStore).
# Writes the pid to work/server.pid and waits until both ports answer.
set -euo pipefail
cd "$(dirname "${BASH_SOURCE[0]}")"
mkdir -p work
if [ ! -f work/truststore.p12 ]; then
    rm -f work/keystore.p12 work/server.crt
    keytool -genkeypair -noprompt -alias audio -keyalg RSA -validity 3650 -dname "CN=cdn.example" \
        -ext "SAN=dns:cdn.example,dns:cdn.duaapp.example" -storetype PKCS12 \
        -keystore work/keystore.p12 -storepass changeit >/dev/null 2>&1
    keytool -exportcert -rfc -alias audio -keystore work/keystore.p12 -storepass changeit \
        -file work/server.crt >/dev/null 2>&1
    keytool -importcert -noprompt -alias audio -file work/server.crt -storetype PKCS12 \
        -keystore work/truststore.p12 -storepass changeit >/dev/null 2>&1
fi
nohup java AudioServer.java files work/keystore.p12 changeit </dev/null >work/server.log 2>&1 &
echo $! > work/server.pid
for _ in $(seq 1 150); do
    if grep -q "AudioServer: serving" work/server.log; then
        echo "audio server running (pid $(cat work/server.pid))"
        exit 0
    fi
    kill -0 "$(cat work/server.pid)" 2>/dev/null || break
    sleep 0.2
done
cat work/server.log >&2
exit 1
