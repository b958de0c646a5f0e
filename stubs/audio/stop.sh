#!/usr/bin/env bash
# Stops the stand-in audio server that start.sh started.
cd "$(dirname "${BASH_SOURCE[0]}")"
if [ -f work/server.pid ]; then
    kill "$(cat work/server.pid)" 2>/dev/null || true
    rm -f work/server.pid
fi
