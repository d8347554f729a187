#!/bin/bash
# Unpacks the AndroidX AARs that Maven copied to target/aars, puts their classes into
# target/classes, and links src/main/res with theirs into R (Debian's aapt) and into
# target/resources.ap_, which Robolectric reads through test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
APP_PACKAGE=com.ixrotec.videoeditor.videomaker.videopro.leap
# R classes that the code names besides the app's own; they hold the app's resources.
EXTRA=com.ixrotec.videoeditor:com.mobi.giphy:com.mobi.onlinemusic:com.bumptech.glide:com.google.firebase.database:com.intuit.sdp
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

mkdir -p $T/aar $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
RES_ARGS=()
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  if [ ! -f "$dir/.unpacked" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    (cd "$dir" && jar xf "../../../$aar")
    if [ -f "$dir/classes.jar" ]; then
      (cd $T/classes && jar xf "../aar/$name/classes.jar" && rm -rf META-INF)
    fi
    # aapt 1 cannot read <id name="x"/> in values files.
    if [ -d "$dir/res" ]; then
      find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E 's/<id name="([^"]*)"[^>]*\/>/<item type="id" name="\1"\/>/g' {} +
    fi
    touch "$dir/.unpacked"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    RES_ARGS+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    EXTRA="$EXTRA:$pkg"
  fi
done

ASSETS=()
[ -d src/main/assets ] && ASSETS=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${RES_ARGS[@]}" "${ASSETS[@]}" \
  -I "$FRAMEWORK" -J $T/generated-sources/r --extra-packages "$EXTRA" \
  -F $T/resources.ap_

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=$APP_PACKAGE
PROPS
