#!/bin/bash
# Unpacks the AARs that Maven copied to target/aar, puts their classes on the class path
# (target/classes), and makes R.java and the resource APK with Debian's aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
out=target
fw=/usr/share/android-framework-res/framework-res.apk
rm -rf $out/aar-x $out/generated-sources/r; mkdir -p $out/aar-x $out/classes $out/generated-sources/r
res=() pkgs=() sup=()
for aar in $out/aar/*.aar; do
  d=$out/aar-x/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $out/classes
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $out/classes; done
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  pkgs+=("$pkg")
  # The support library's resources repeat AndroidX's under the same names and clash in
  # aapt: its R classes are made from AndroidX's resources instead, but for its layouts (below).
  case $pkg in android.support.*) sup+=("$d/res/values/values.xml"); continue ;; esac
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res+=(-S "$d/res"); fi
done
# AndroidX's layouts name AndroidX's views, which the support library's classes can't cast to
# their own: its layouts are kept as sup_<name> copies (their class-name strings written out),
# which its R classes name after the aapt run.
sr=$out/sup-res; rm -rf $sr
if [ ${#sup[@]} -gt 0 ]; then
  expr=(-e 's#@layout/#@layout/sup_#g')
  while read -r n v; do expr+=(-e "s#@string/$n\"#$v\"#g"); done < <(cat "${sup[@]}" /dev/null 2>/dev/null \
    | sed -n 's/.*<string name="\([a-z_]*\)"[^>]*>\(android\.support\.[^<]*\)<.*/\1 \2/p')
  for l in $(printf '%s/layout*/*.xml\n' "${sup[@]%/values/values.xml}"); do
    [ -f "$l" ] || continue
    mkdir -p $sr/$(basename "$(dirname "$l")")
    sed "${expr[@]}" "$l" > $sr/$(basename "$(dirname "$l")")/sup_$(basename "$l")
  done
  res+=(-S $sr)
fi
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
# The support library's R classes take each sup_<name> resource in place of <name>.
find $out/generated-sources/r/android/support -name R.java | while read -r r; do
  awk 'FNR == NR { if (match($0, /static final class [a-z]+/)) c = substr($0, RSTART + 19, RLENGTH - 19)
      else if (match($0, /int sup_[A-Za-z0-9_]+=0x[0-9a-f]+/)) { split(substr($0, RSTART + 8, RLENGTH - 8), kv, "="); v[c "." kv[1]] = kv[2] }
      next }
    match($0, /static final class [a-z]+/) { c = substr($0, RSTART + 19, RLENGTH - 19) }
    match($0, /int [A-Za-z0-9_]+=0x[0-9a-f]+/) { split(substr($0, RSTART + 4, RLENGTH - 4), kv, "=")
      if ((c "." kv[1]) in v) sub(/=0x[0-9a-f]+/, "=" v[c "." kv[1]]) }
    { print }' $out/generated-sources/r/com/quavaro/R.java "$r" > "$r.new" && mv "$r.new" "$r"
done
mkdir -p $out/classes/com/android/tools
cat > $out/classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$out/app.ap_
android_custom_package=com.quavaro
P
