#!/usr/bin/env bash
# The build's prepare step, run by Maven in generate-sources (see pom.xml):
# unpacks the AARs, puts their classes on the class paths, makes R and the resources apk
# with Debian's aapt, writes Robolectric's test_config.properties, and gathers the sources
# to compile into target/src: every file of src/main/java and stubs/ but those that
# build/excluded.txt lists.
set -euo pipefail
pkg=$1
base=$(pwd)
t=$base/target
framework=/usr/share/android-framework-res/framework-res.apk

rm -rf "$t/aar-x" "$t/aar-test-classes" "$t/src" "$t/generated-sources/r" "$t/android"
mkdir -p "$t/classes" "$t/aar-test-classes" "$t/src" "$t/generated-sources/r" "$t/android" \
  "$t/test-classes/com/android/tools"

res_args=()
extra=()
for scope in main test; do
  classes=$t/classes
  [ "$scope" = test ] && classes=$t/aar-test-classes
  for aar in "$t/aar/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    x=$t/aar-x/$scope/$(basename "$aar" .aar)
    mkdir -p "$x"
    unzip -q -o "$aar" -d "$x"
    for jar in "$x/classes.jar" "$x"/libs/*.jar; do
      [ -e "$jar" ] && unzip -q -o "$jar" -d "$classes" -x 'META-INF/MANIFEST.MF'
    done
    if [ "$scope" = main ] && [ -d "$x/res" ]; then
      # aapt v1 rejects aapt2's <id name="x"/>
      find "$x/res" -path '*/values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
      res_args+=(-S "$x/res")
      if [ -s "$x/R.txt" ]; then
        extra+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -n 1)")
      fi
    fi
  done
done

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra_packages=$(IFS=:; echo "${extra[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" "${assets[@]}" \
  -I "$framework" -J "$t/generated-sources/r" --extra-packages "$extra_packages" \
  -F "$t/android/resources.ap_"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/android/resources.ap_
android_custom_package=$pkg
EOF

# Sources: the app's own files but the excluded ones, then the stand-ins of stubs/.
excluded=$(grep -v '^#' build/excluded.txt | sed '/^\s*$/d' || true)
(cd src/main/java && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's|^\./||') |
  { grep -vxF -f <(printf '%s\n' "$excluded") || true; } |
  (cd src/main/java && xargs -r cp --parents -t "$t/src")
[ -d stubs ] && (cd stubs && find . -type f \( -name '*.kt' -o -name '*.java' \) | xargs -r cp --parents -t "$t/src")
exit 0
