#!/usr/bin/env bash
# Called by the Maven build (generate-sources). Unpacks the AARs that maven-dependency-plugin copied
# to target/aars, joins their classes into target/aar-classes.jar (Maven puts no AAR on a class path;
# the pom names that jar), makes
# R and the resource APK with Debian's aapt from the app's and the libraries' res/, and writes the
# test_config.properties through which Robolectric finds the manifest and the resource APK.
set -euo pipefail
base=$1
t=$base/target
fw=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$t/aar-classes" "$t/generated-sources/r" "$t/assets" "$t/app/test-classes/com/android/tools"
res=(-S "$base/src/main/res")
pkgs=(com.nyssance.bradavo com.telrorix.fb)
for aar in "$t"/aars/*.aar; do
  d=${aar%.aar}
  if [ ! -f "$d/.done" ]; then
    rm -rf "$d" && mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$t/aar-classes"; fi
    rm -f "$t/aar-classes.jar"
    touch "$d/.done"
  fi
  [ -d "$d/res" ] && res+=(-S "$d/res")
  [ -s "$d/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
[ -f "$t/aar-classes.jar" ] || (rm -rf "$t/aar-classes/META-INF" && jar cf "$t/aar-classes.jar" -C "$t/aar-classes" .)
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res[@]}" -I "$fw" \
  -J "$t/generated-sources/r" -F "$t/resources.ap_" --extra-packages "$extra"
# aapt 10 gives every id the package byte 0x7f; the code sets its exposure tags under the fixed keys
# 0x0ff10001 and 0x0ff10003, which R must hold.
find "$t/generated-sources/r" -name R.java -exec sed -i -E \
  -e 's/(int exposure_rv_scm_key=)0x[0-9a-f]+;/\10x0ff10001;/' \
  -e 's/(int exposure_rv_name_key=)0x[0-9a-f]+;/\10x0ff10003;/' {} +
cat > "$t/app/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$t/assets
android_resource_apk=$t/resources.ap_
android_custom_package=com.js.uangcash
PROPS
