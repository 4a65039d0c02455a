#!/usr/bin/env bash
# Starts the app as a user would: the replacement server (stubs/server) serves a data folder
# through the proxy settings, and the launcher activity runs under Robolectric, the host here.
# It prints the texts the screen shows and writes a screenshot.
#   stubs/run-app.sh [DATA_FOLDER] [--large] [--screenshot FILE] [--open SECTION] [--row N] [--tap IDS]
# --open chooses a section in the navigation list; --row taps that row of its story list; --tap
# taps the views with these ids (comma-separated, e.g. settings_button,theme_button). They are
# taken in the order given and may repeat, e.g. --open Articles --row 0 --tap share_button
# --open Bookmarks.
set -euo pipefail
cd "$(dirname "$0")/.."
data=stubs/server/sample large=false shot=target/app-screen.png steps=
while [ $# -gt 0 ]; do
  case "$1" in
    --large) large=true ;;
    --screenshot) shot=$2; shift ;;
    --open) steps+="open:$2;"; shift ;;
    --row) steps+="row:$2;"; shift ;;
    --tap) steps+="tap:${2//,/;tap:};"; shift ;;
    *) data=$1 ;;
  esac
  shift
done
mvn -q test -Dtest=AppRunner -Dsurefire.failIfNoSpecifiedTests=false \
  -Dapp.data="$(realpath "$data")" -Dapp.large=$large -Dapp.screenshot="$(realpath -m "$shot")" -Dapp.steps="$steps" \
  2>&1 | grep -v '^\[Robolectric\] WARN' || true
