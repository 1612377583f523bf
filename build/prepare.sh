#!/bin/bash
# Unpacks the AARs that maven-dependency-plugin copied into target/aar (classes into target/classes),
# then runs aapt over the app's resources and theirs: R.java for every package the code imports,
# the resource apk, and the test_config.properties that Robolectric's binary resource mode reads.
set -e
T=${1:-target}; mkdir -p "$T"; T=$(cd "$T" && pwd)
B=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$T/classes" "$T/generated-sources/r" "$T/aar-x"
RES=(); PKGS=(com.demo com.surekam.android com.zalvalio.mobile.hbzylibrary info.emm.alrenex.meeting)
for aar in "$T"/aar/*.aar; do
  n=$(basename "$aar" .aar); d="$T/aar-x/$n"
  if [ ! -f "$d/.done" ] || [ "$aar" -nt "$d/.done" ]; then
    rm -rf "$d"; mkdir -p "$d"; (cd "$d" && unzip -qo "$aar")
    [ -f "$d/classes.jar" ] && (cd "$T/classes" && unzip -qo "$d/classes.jar" -x 'META-INF/*' || true)
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && (cd "$T/classes" && unzip -qo "$j" -x 'META-INF/*' || true); done
    touch "$d/.done"
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES+=(-S "$d/res")
    PKGS+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1))
  fi
done
ASSETS=(); [ -d "$B/src/main/assets" ] && ASSETS=(-A "$B/src/main/assets")
EXTRA=$(IFS=:; echo "${PKGS[*]}")
rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$B/src/main/AndroidManifest.xml" -S "$B/src/main/res" "${RES[@]}" "${ASSETS[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-sources/r" -F "$T/app.ap_" --extra-packages "$EXTRA"
mkdir -p "$T/classes/com/android/tools"
{
  echo "android_resource_apk=$(cd "$T" && pwd)/app.ap_"
  echo "android_merged_manifest=$B/src/main/AndroidManifest.xml"
  echo "android_custom_package=com.zaltavio.hebeizy"
  if [ -d "$B/src/main/assets" ]; then echo "android_merged_assets=$B/src/main/assets"; fi
} > "$T/classes/com/android/tools/test_config.properties"
exit 0
