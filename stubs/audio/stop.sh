#!/usr/bin/env bash
# Stops the local stand-in audio server started by start.sh (pid in work/server.pid).
# Runnable from any directory.
set -euo pipefail
cd "$(dirname "${BASH_SOURCE[0]}")"

PIDFILE=work/server.pid
if [[ ! -f "$PIDFILE" ]]; then
    echo "audio server not running (no $PIDFILE)"
    exit 0
fi
pid="$(cat "$PIDFILE")"
rm -f "$PIDFILE"

# Only kill the pid if it still is our server (guards against pid reuse).
if [[ -z "$pid" ]] || ! kill -0 "$pid" 2>/dev/null \
    || ! tr '\0' ' ' < "/proc/$pid/cmdline" 2>/dev/null | grep -q AudioServer.java; then
    echo "audio server not running (stale pid ${pid:-?})"
    exit 0
fi

kill "$pid"
for _ in $(seq 1 50); do           # up to ~10 s
    kill -0 "$pid" 2>/dev/null || { echo "audio server stopped (pid $pid)"; exit 0; }
    sleep 0.2
done
kill -9 "$pid" 2>/dev/null || true
echo "audio server killed (pid $pid)"
