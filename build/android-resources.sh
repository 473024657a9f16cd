#!/usr/bin/env bash
# Puts the AARs that Maven copied into target/aar (and target/aar-test) on the class path and makes R
# and BuildConfig with aapt. Argument: the server's base URL for BuildConfig.API.
set -euo pipefail
cd "$(dirname "$0")/.."
api="$1"
t=target
rm -rf "$t/aar-x" "$t/generated-sources/r"
mkdir -p "$t/aar-x" "$t/classes" "$t/test-classes" "$t/generated-sources/r/com/wellevan/CouplePhotoSuit"
res=() packages=()
for dir in aar aar-test; do
  for a in "$t/$dir"/*.aar; do
    [ -e "$a" ] || continue
    name=$(basename "$a" .aar)
    x="$t/aar-x/$name"
    [ -d "$x" ] && continue
    mkdir -p "$x" && unzip -qo "$a" -d "$x"
    out="$t/classes"; [ "$dir" = aar-test ] && out="$t/test-classes"
    for j in "$x/classes.jar" "$x"/libs/*.jar; do
      [ -e "$j" ] && unzip -qo "$j" -d "$out"
    done
    [ -d "$x/res" ] && res+=(-S "$x/res")
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && packages+=("$p")
  done
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --extra-packages "$extra" -J "$t/generated-sources/r" \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -F "$t/resources.ap_"
cat > "$t/generated-sources/r/com/wellevan/CouplePhotoSuit/BuildConfig.java" <<JAVA
package com.wellevan.CouplePhotoSuit;

public final class BuildConfig {
    public static final boolean DEBUG = true;
    public static final String APPLICATION_ID = "com.wellevan.CouplePhotoSuit";
    public static final String API = "$api";
}
JAVA
