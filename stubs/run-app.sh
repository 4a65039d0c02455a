#!/usr/bin/env bash
# Starts the app as a user would: the replacement server (stubs/server) serves a data folder
# through the proxy settings, and the launcher activity runs under Robolectric, the host here.
# It prints the texts the screen shows and writes a screenshot.
#   stubs/run-app.sh [DATA_FOLDER] [--large] [--screenshot FILE] [--open SECTION] [--row N] [--tap IDS]
# --open chooses a section in the navigation list; --row taps that row of its story list; --tap
# then taps the views with these ids (comma-separated, e.g. settings_button,theme_button).
set -euo pipefail
cd "$(dirname "$0")/.."
data=stubs/server/sample large=false shot=target/app-screen.png open= row=-1 tap=
while [ $# -gt 0 ]; do
  case "$1" in
    --large) large=true ;;
    --screenshot) shot=$2; shift ;;
    --open) open=$2; shift ;;
    --row) row=$2; shift ;;
    --tap) tap=$2; shift ;;
    *) data=$1 ;;
  esac
  shift
done
mvn -q test -Dtest=AppRunner -Dsurefire.failIfNoSpecifiedTests=false \
  -Dapp.data="$(realpath "$data")" -Dapp.large=$large -Dapp.screenshot="$(realpath -m "$shot")" -Dapp.open="$open" -Dapp.row=$row -Dapp.tap="$tap" \
  2>&1 | grep -v '^\[Robolectric\] WARN' || true
