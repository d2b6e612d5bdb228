#!/usr/bin/env bash
# Unpacks the served AARs (classes onto the class path, res/ and assets for aapt),
# then makes R for com.evrinor, the AARs' packages and com.easemob.easeui with Debian's aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/aar $T/classes $T/test-aar-classes $T/assets $T/generated-sources/r
RES_ARGS=()
PKGS=(com.easemob.easeui)
for kind in main test; do
  dest=$T/classes; [ $kind = test ] && dest=$T/test-aar-classes
  for f in $T/aar-files/$kind/*.aar; do
    [ -e "$f" ] || continue
    name=$(basename "$f" .aar)
    dir=$T/aar/$name
    if [ ! -d "$dir" ]; then
      mkdir -p "$dir" && (cd "$dir" && jar xf "$OLDPWD/$f")
    fi
    for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$j" ] && (cd $dest && jar xf "$OLDPWD/$j")
    done
    rm -rf $dest/META-INF
    [ $kind = main ] || continue
    [ -d "$dir/assets" ] && cp -r "$dir/assets/." $T/assets/
    if [ -d "$dir/res" ] && [ -s "$dir/R.txt" ]; then
      RES_ARGS+=(-S "$dir/res")
      PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
  done
done
[ -d $T/jar-assets/assets ] && cp -r $T/jar-assets/assets/. $T/assets/
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${RES_ARGS[@]}" \
  -A $T/assets -I $FRAMEWORK --extra-packages "$(IFS=:; echo "${PKGS[*]}")" \
  -J $T/generated-sources/r -F $T/resources.ap_
