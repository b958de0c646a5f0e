#!/usr/bin/env bash
# Builds the app and runs its tests on a clean checkout: installs Debian's aapt and framework
# resources when missing, starts the stand-in audio server (stubs/audio) and stops it after.
# Extra arguments go to Maven, e.g. -Dtest=LaunchTest.
set -euo pipefail
cd "$(dirname "$0")/.."
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
    apt-get update -qq
    DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res
fi
bash stubs/audio/start.sh
trap 'bash stubs/audio/stop.sh' EXIT
mvn -B test "$@"
