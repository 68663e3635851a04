#!/bin/bash
# Build step for the Android side (run by exec-maven-plugin in generate-sources):
# unpacks the AAR dependencies (classes onto the class paths, res/ into aapt) and runs Debian's aapt,
# which makes the resource APK for Robolectric and the R classes of the app and of the libraries.
# Usage: android.sh <build dir> <app name>
set -eu
T="$1"; APP_NAME="$2"; BASE="$(cd "$(dirname "$0")/.." && pwd)"
A="$T/android"; mkdir -p "$A/aar" "$T/classes" "$T/test-classes" "$T/generated-sources/r"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

# 1. Unpack each AAR once; the main ones into classes, the test-only ones into test-classes.
tr ':' '\n' < "$A/aars-main.txt" | sed '/^$/d' > "$A/main.lst"
tr ':' '\n' < "$A/aars-test.txt" | sed '/^$/d' > "$A/test.lst"
unpack() { # $1 aar, $2 class folder
  local d="$A/aar/$(basename "$1" .aar)"
  if [ ! -f "$d/.done" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$1" -d "$d"
    # aapt v1 can't read a few aapt2-era forms: <id name=x/>, format on android: attrs in styleables;
    # a library's app_name (and its translations) would beat the flavour name, so it is dropped.
    if [ -d "$d/res" ]; then
      find "$d/res" -name '*.xml' -path '*values*' -print0 | xargs -0 -r sed -i -E \
        -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[^"]+") format="[^"]+"#\1#g' -e 's#<attr format="[^"]+" (name="android:[^"]+")#<attr \1#g' \
        -e '/<string name="app_name"/d'
    fi
    # Classes compiled against the old support library get the AndroidX names (see SupportToAndroidx.java).
    if [ -f "$d/classes.jar" ] && unzip -p "$d/classes.jar" | grep -aE "android/support/v4/(view/ViewPager|view/PagerAdapter|util/SparseArrayCompat)" > /dev/null; then
      java "$BASE/build/SupportToAndroidx.java" "$d/classes.jar" "$d/classes-x.jar" && mv "$d/classes-x.jar" "$d/classes.jar"
    fi
    touch "$d/.done"
  fi
  if [ -f "$d/classes.jar" ] && [ ! -f "$d/.in-$(basename "$2")" ]; then
    unzip -q -o "$d/classes.jar" -x 'META-INF/*' -d "$2"
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -x 'META-INF/*' -d "$2"; done
    touch "$d/.in-$(basename "$2")"
  fi
  echo "$d"
}
: > "$A/dirs.lst"; EXTRA=""
while read -r aar || [ -n "$aar" ]; do unpack "$aar" "$T/classes" >> "$A/dirs.lst"; done < "$A/main.lst"
while read -r aar || [ -n "$aar" ]; do grep -qxF "$aar" "$A/main.lst" || unpack "$aar" "$T/test-classes" >> "$A/dirs.lst"; done < "$A/test.lst"
RES_ARGS=()
while read -r d; do
  [ -d "$d/res" ] && RES_ARGS+=(-S "$d/res")
  if [ -f "$d/AndroidManifest.xml" ] && [ -f "$d/classes.jar" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    if [ -n "$pkg" ] && unzip -p "$d/classes.jar" | grep -aF "${pkg//.//}/R\$" > /dev/null; then EXTRA="$EXTRA:$pkg"; fi
  fi
done < "$A/dirs.lst"

# 2. Values the build decides: the flavour name, and ids that library layouts name before declaring them.
G="$A/res-gen/values"; mkdir -p "$G"
APP_NAME_XML=$(printf '%s' "$APP_NAME" | sed -e 's/&/\&amp;/g' -e 's/</\&lt;/g' -e "s/'/\\\\'/g")
printf '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n    <string name="app_name">%s</string>\n</resources>\n' "$APP_NAME_XML" > "$G/app_name.xml"
cp "$BASE/build/library-ids.xml" "$G/library-ids.xml"

# 3. aapt: the resource APK and every R.
ASSETS=(); [ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay --min-sdk-version 21 --target-sdk-version 34 \
  -M "$BASE/src/main/AndroidManifest.xml" -I "$FRAMEWORK" \
  -S "$BASE/src/main/res" -S "$A/res-gen" "${RES_ARGS[@]}" "${ASSETS[@]}" \
  --extra-packages "${EXTRA#:}" -J "$T/generated-sources/r" -F "$A/resources.ap_"

# 4. BuildConfig, as the Android build would make it for a release (DEBUG false: debug-only bypasses stay off).
mkdir -p "$T/generated-sources/r/in/talvivio/bolt"
cat > "$T/generated-sources/r/in/talvivio/bolt/BuildConfig.java" <<JAVA
package in.talvivio.bolt;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "in.talvivio.bolt";
}
JAVA
