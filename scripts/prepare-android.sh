#!/usr/bin/env bash
# Unpacks the AAR dependencies onto the classpaths and runs Debian's aapt over the app's and the AARs' resources:
# R classes (app and every library package) and the resource table that Robolectric loads.
set -euo pipefail
base=$1; target=$2
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$FRAMEWORK" ] || {
  echo "aapt or framework-res missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
unpacked=$target/aar-unpacked
mkdir -p "$unpacked" "$target/classes" "$target/test-classes" "$target/generated-sources/r"

unpack() { # aar, class output
  local aar=$1 out=$2 name dir
  name=$(basename "$aar" .aar); dir=$unpacked/$name
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$out"
    done
    if [ -d "$dir/res/values" ]; then
      for f in "$dir"/res/values*/*.xml; do
        sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g; s#(<attr name="android:[^"]*")\s+format="[^"]*"#\1#g; s#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' "$f"
      done
    fi
    touch "$dir/.done"
  fi
  echo "$dir"
}

dirs=()
for aar in "$target"/aars/*.aar; do dirs+=("$(unpack "$aar" "$target/classes")"); done
for aar in "$target"/test-aars/*.aar; do
  [ -f "$target/aars/$(basename "$aar")" ] || dirs+=("$(unpack "$aar" "$target/test-classes")")
done

res_args=(-S "$base/src/main/res"); packages=com.beldavik.app
for dir in "${dirs[@]}"; do
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  has_res=no
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && has_res=yes
  [ -s "$dir/R.txt" ] && has_res=yes
  [ "$has_res" = yes ] || continue
  packages="$packages:$pkg"
  # The support libraries' res clash with androidx.core's (font attrs): their packages get R, not their res.
  case "$pkg" in android.support.*) continue ;; esac
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
done

stamp=$target/aapt.stamp
if [ -f "$stamp" ] && [ -z "$(find "$base/src/main/res" "$base/src/main/AndroidManifest.xml" -newer "$stamp" 2>/dev/null | head -1)" ]; then
  exit 0
fi
rm -rf "$target/generated-sources/r"; mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -I "$FRAMEWORK" "${res_args[@]}" \
  --extra-packages "$packages" -J "$target/generated-sources/r" -F "$target/resources.ap_"
touch "$stamp"
