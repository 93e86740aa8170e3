#!/bin/bash
# Unpacks the AARs that Maven copied to target/aar, puts their classes on the class path
# (target/classes), and makes R.java and the resource APK with Debian's aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
out=target
fw=/usr/share/android-framework-res/framework-res.apk
rm -rf $out/aar-x $out/generated-sources/r; mkdir -p $out/aar-x $out/classes $out/generated-sources/r
res=() pkgs=()
for aar in $out/aar/*.aar; do
  d=$out/aar-x/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $out/classes
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $out/classes; done
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  pkgs+=("$pkg")
  # The support library's resources repeat AndroidX's under the same names and clash in
  # aapt: its R classes are made from AndroidX's resources instead.
  case $pkg in android.support.*) continue ;; esac
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res+=(-S "$d/res"); fi
done
# R for every package that the sources import it from, and for the packages whose files use
# R unimported; a package that keeps its own R.java is left out.
own=$( { grep -rhoE '^import ([a-z0-9_]+\.)+R;' src/main/java stubs 2>/dev/null | sed -E 's/^import (.*)\.R;/\1/';
  grep -rlE '(^|[^.A-Za-z0-9_])R\.(id|layout|string|drawable|color|dimen|style|styleable|attr|anim|array|mipmap|raw|xml|integer|bool|font|plurals|menu|animator)\.' src/main/java stubs 2>/dev/null \
   | xargs -r grep -L -E '^import ([a-z0-9_]+\.)+R;' | xargs -r sed -n -E 's/^package ([a-zA-Z0-9_.]+);?.*/\1/p';
  # R named in full inside the code (com.x.R.anim.y)
  grep -rhoE '(^|[^.A-Za-z0-9_])([a-z][a-z0-9_]*\.)+R\.(id|layout|string|drawable|color|dimen|style|styleable|anim|attr)\.' src/main/java stubs 2>/dev/null \
   | sed -E 's/^[^a-z]*//; s/\.R\.[a-z]+\.$//' | grep -v -E '^(android|com\.android\.internal)$'; } | sort -u || true)
for p in $own; do
  [ -f "src/main/java/${p//.//}/R.java" ] && continue
  [ "$p" = com.quavaro ] && continue
  pkgs+=("$p")
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  $( [ -d src/main/assets ] && echo -A src/main/assets ) -I $fw -J $out/generated-sources/r --extra-packages "$extra" -F $out/app.ap_
mkdir -p $out/classes/com/android/tools
cat > $out/classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$out/app.ap_
android_custom_package=com.quavaro
P
