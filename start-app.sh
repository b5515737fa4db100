#!/usr/bin/env bash
# Starts the app under Robolectric: builds it, starts the weather stand-in server if it is not
# running, launches MainActivity (or, with a widget's name, that widget), saves a picture of it
# under target/ and prints the texts on screen.
set -euo pipefail
cd "$(dirname "$0")"
stubs/server/start.sh
mvn -B -q -Plaunch test -Dtest=Launcher -Dlaunch.widget="${1:-}" -Dsurefire.failIfNoSpecifiedTests=false
