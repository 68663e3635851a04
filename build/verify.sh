#!/bin/bash
# The README's test command: the default flavour's build and all its tests, then the tests of the jobs
# that only other flavours offer (R.string.app_name is the switch), each in a build of one flavour that
# offers them, in its own folder under target/. The default build leaves those tests out (pom.xml).
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B verify "$@"
flavour() { # <app name> <folder> <tests>
  mvn -B verify -Dapp.name="$1" -Dbuild.dir="$PWD/target/flavour-$2" -Dtest="$3" "${@:4}"
}
# The door alarm, and the help screen's contacts (with the WhatsApp row) where no support chat is used.
flavour "myTVS Disha" mytvs 'BoltConfigurationActivityTest#theDoorAlarm*,BoltHelpActivityTest#theFlavoursContacts*' "$@"
# The "other reports" web page, and vehicle sharing reached through its tools tile.
flavour "FaveoTrack 2.0" faveo 'OtherReportActivityTest,ShareVehicleTest' "$@"
# The tools tab of its own.
flavour "MAXXLINK" maxxlink 'BoltToolsFragmentTest#everyTileOfTheMaxxlink*' "$@"
# The parking tab's mode label and icon.
flavour "Watchdog GPS" watchdog 'BoltParkingModeFragmentTest#theWatchdog*' "$@"
