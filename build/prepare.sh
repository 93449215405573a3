#!/usr/bin/env bash
# Run by Maven at `initialize`: unpacks the AARs that maven-dependency-plugin copied (their classes onto the
# class path, their res/ into aapt), makes R for the app, the library and each AAR package with Debian's aapt,
# and writes the resource package and test config that Robolectric reads.
set -euo pipefail
out=$1
top=$(cd "$(dirname "$0")/.." && pwd)
aars=$out/aars
mkdir -p "$out/classes" "$out/test-classes/com/android/tools" "$out/generated-sources/r"
pkgs=com.cn.galvatro.library
res=()
for aar in "$aars"/*.aar; do
  dir=${aar%.aar}
  [ -d "$dir" ] || unzip -qo "$aar" -d "$dir"
  # test-only AARs (androidx.test from Robolectric) go to the test classes
  dest=$out/classes
  case $(basename "$dir") in androidx.test*) dest=$out/test-classes ;; esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    # unzip says 11 for a jar with nothing but META-INF (the support-v4 umbrella)
    if [ -f "$jar" ]; then unzip -qqo "$jar" -d "$dest" -x 'META-INF/*' || [ $? = 11 ]; fi
  done
  if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  if [ -n "$pkg" ]; then pkgs="$pkgs:$pkg"; fi
done
assets=()
if [ -d "$top/src/main/assets" ]; then assets=(-A "$top/src/main/assets"); fi
aapt package -f -m --auto-add-overlay -M "$top/src/main/AndroidManifest.xml" -S "$top/src/main/res" "${res[@]}" \
  "${assets[@]}" -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$pkgs" \
  -J "$out/generated-sources/r" -F "$out/resources.ap_"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/resources.ap_
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_custom_package=com.cn.galvatro.livevideo
PROPS
