#!/usr/bin/env bash
# Starts the app's server stand-in (stubs/server) and then the app on the Robolectric host (see
# README). Usage: bash start.sh [server settings file]
set -euo pipefail
cd "$(dirname "$0")"
settings="${1:-stubs/server/settings.properties}"
java stubs/server/AppServer.java target/server-data 8080 "$settings" &
server=$!
trap 'kill $server 2>/dev/null' EXIT
for _ in $(seq 1 100); do
  (echo > /dev/tcp/127.0.0.1/8080) 2>/dev/null && break
  sleep 0.2
done
mvn -B -ntp -q -Pstart test
