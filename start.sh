#!/usr/bin/env bash
# Starts the app on the Robolectric host (see README).
set -euo pipefail
cd "$(dirname "$0")"
mvn -B -ntp -q -Pstart test
