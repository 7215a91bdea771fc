#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar (classes.jar into target/classes, res/ and manifest beside)
# and runs aapt once over the app's and the AARs' resources: R.java to target/generated-sources/r,
# the resource table to target/resources.ap_ (Robolectric reads it).
set -euo pipefail
cd "$(dirname "$0")/.."
out=target/aar-unpacked
mkdir -p target/classes target/aar-classes target/generated-sources/r "$out"
res_args=(); pkgs=()
for aar in target/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$out/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
  fi
  case "$name" in
    androidx.test.*) # Robolectric's own AARs: test class path only
      mkdir -p target/test-classes; unzip -qo "$dir/classes.jar" -d target/test-classes; continue ;;
  esac
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d target/aar-classes
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
cp -r target/aar-classes/. target/classes/
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets "${res_args[@]}" \
  --extra-packages "$extra" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J target/generated-sources/r -F target/resources.ap_
