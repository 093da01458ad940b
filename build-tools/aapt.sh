#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar-files: classes.jar and libs/*.jar into target/classes (javac,
# tests) and target/aar-classes (the Kotlin compiler, which must not read its own output folder as a class path).
# Links src/main/res with the unpacked AARs' resources by Debian's aapt (v1): writes R.java for the app,
# its library packages and the AARs, the resource apk, and the test_config.properties Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${T:-target}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
APP_PACKAGES="com.ellalin.android.componentlib:com.ellalin.android.componentservice:com.ellalin.android.widget:com.ellalin.android.common"
mkdir -p "$T/classes"
for f in "$T"/aar-files/*.aar; do
    d="$T/aar/$(basename "$f" .aar)"
    if [ ! -f "$d/.unpacked" ]; then
        mkdir -p "$d" && unzip -qo "$f" -d "$d"
        # aapt v1 reads an id only in the <item type="id"> form
        [ -f "$d/res/values/values.xml" ] && sed -i 's|<id name=\("[^"]*"\)/>|<item type="id" name=\1/>|g' "$d/res/values/values.xml"
        for j in "$d"/classes.jar "$d"/libs/*.jar; do
            [ -f "$j" ] && unzip -qo "$j" -d "$T/classes" && unzip -qo "$j" -d "$T/aar-classes"
        done
        touch "$d/.unpacked"
    fi
done
res=(-S src/main/res)
pkgs=$APP_PACKAGES
for d in "$T"/aar/*/; do
    [ -f "$d/AndroidManifest.xml" ] || continue
    [ -d "$d/res" ] && res+=(-S "$d/res")
    p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    pkgs="$pkgs:$p"
done
mkdir -p "$T/generated-sources/r" "$T/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${res[@]}" \
    $([ -d src/main/assets ] && echo -A src/main/assets) -I "$FRAMEWORK" -J "$T/generated-sources/r" --extra-packages "$pkgs" -F "$T/resources.ap_"
top=$(pwd)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$top/$T/resources.ap_
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_merged_assets=$top/src/main/assets
android_custom_package=com.ellalin.desktop
PROPS
