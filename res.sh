#!/usr/bin/env bash
# Resource step of the Maven build (generate-sources): takes the classes out of each unpacked AAR,
# links the AARs' resources with the app's through Debian's aapt2, writes the R classes, and tells
# Robolectric where the linked resources are.
set -euo pipefail
T=$1
B=$(cd "$(dirname "$0")" && pwd)
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/compiled-res" "$T/generated-sources/r" "$T/classes/com/android/tools"
libs=() pkgs=(ru.pelraro.mailapp ru.pelraro.ui ru.pelraro.uikit ru.pelraro.ads com.vk.qr ru.pelraro.pin ru.pelraro.calendar.api ru.pelraro.search.metasearch ru.pelraro.webcomponent ru.pelraro.settings ru.pelraro.credentialsexchanger
  com.vk.auth.client com.vk.auth.common com.vk.core.ui com.vk.superapp.apps com.vk.superapp.browser com.vk.superapp.ui com.vk.core.snackbar)
for a in "$T"/aars/*.aar; do
  n=$(basename "$a" .aar) d="$T/aars/$n/"
  [ -d "$d" ] || unzip -qo "$a" -d "$d"
  if [ ! -e "$T/compiled-res/$n.stamp" ]; then
    for j in "$d"classes.jar "$d"libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -x 'META-INF/*' -d "$T/classes"
      # Kotlin finds top-level functions (extensions such as viewModelScope) through these
      [ -f "$j" ] && { unzip -qo "$j" 'META-INF/*.kotlin_module' -d "$T/classes" 2>/dev/null || true; }
    done
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      aapt2 compile --dir "$d/res" -o "$T/compiled-res/$n.zip"
    fi
    touch "$T/compiled-res/$n.stamp"
  fi
  [ -f "$T/compiled-res/$n.zip" ] && libs+=(-R "$T/compiled-res/$n.zip")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
rm -f "$T/compiled-res/app.zip"
aapt2 compile --dir "$B/src/main/res" -o "$T/compiled-res/app.zip"
aapt2 link -I "$FW" --manifest "$B/src/main/AndroidManifest.xml" -o "$T/resources.ap_" \
  --java "$T/generated-sources/r" --auto-add-overlay "${libs[@]}" -R "$T/compiled-res/app.zip" -A "$B/src/main/assets" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
cat > "$T/classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.my.mail
P
