#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars, and makes R and the resource package with
# Debian's aapt. Run by exec-maven-plugin in generate-sources; $1 is the framework-res.apk to link against.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=$1
GEN=$T/generated-sources/r
STAMP=$T/android-gen.stamp
# Nothing to do when no input changed since the last run
if [ -f "$STAMP" ] && [ -f "$T/test-classes/com/android/tools/test_config.properties" ] \
   && [ -z "$(find src/main/res src/main/AndroidManifest.xml "$T/aars" scripts -newer "$STAMP" | head -1)" ]; then
  exit 0
fi
rm -rf "$T/aar-x" "$GEN"
mkdir -p "$T/aar-x" "$GEN" "$T/classes" "$T/test-classes/com/android/tools"
command -v unzip >/dev/null || { echo "unzip is missing"; exit 1; }
ASMCP=$(ls $T/tools/asm-*.jar | tr '\n' ':')

# AARs whose resources are not linked: their classes are needed, their resources are not
CLASSES_ONLY="material-"
res_args=()
packages=()
for aar in $T/aars/all/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar-x/$name
  unzip -q -o "$aar" -d "$dir"
  if [ -f "$T/aars/main/$name.aar" ]; then out=$T/classes; else out=$T/test-classes; fi
  jar=$dir/classes.jar
  if [ -f "$jar" ]; then
    case "$name" in
      refresh-*) java -cp "$ASMCP" scripts/SupportToAndroidx.java "$jar" "$out" ;;
      *) unzip -q -o "$jar" -d "$out" ;;
    esac
  fi
  [ "$out" = "$T/classes" ] || continue
  case "$name" in $CLASSES_ONLY*) continue ;; esac
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # Debian's aapt (v1) does not take <id name="x"/>
    find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' {} +
    res_args+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I "$FRAMEWORK" -J "$GEN" -F "$T/resources.ap_" \
  ${extra:+--extra-packages "$extra"}

rm -rf "$T/classes/META-INF" "$T/test-classes/META-INF"
root=$(pwd)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$root/$T/resources.ap_
android_custom_package=com.telsalin.sdk
PROPS
touch "$STAMP"
