#!/usr/bin/env bash
# Run by the build (generate-sources): unpacks the AARs that Maven copied to target/aars, links the
# resources with Debian's aapt into R classes, writes Robolectric's test config, and mirrors the
# sources that pom.xml's exclude list lets in for the Kotlin compiler.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-classes $T/generated-sources/r $T/aar

unpack() { # $1 aar dir, $2 classes dir
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar); d=$T/aar/$name
    if [ ! -f "$d/.done" ] || [ "$aar" -nt "$d/.done" ] || [ scripts/jetify.py -nt "$d/.done" ]; then
      rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"
      [ -f "$d/classes.jar" ] && python3 scripts/jetify.py "$d/classes.jar"
      if [ -d "$d/res" ]; then
        find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
          -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
          -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
        find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
      fi
      touch "$d/.done"
    fi
    if [ ! -f "$2/.aar-$name" ] || [ "$d/.done" -nt "$2/.aar-$name" ]; then
      [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$2" -x 'META-INF/*'
      for j in "$d"/libs/*.jar; do [ -e "$j" ] && unzip -qo "$j" -d "$2" -x 'META-INF/*'; done
      touch "$2/.aar-$name"
    fi
  done
}
unpack $T/aars $T/classes
unpack $T/test-aars $T/test-classes

# Resources: the app's res/ first, then each library's; one R for the app, one per library package.
res_args=(-S src/main/res); pkgs=()
for d in $T/aar/*/; do
  [ -d "$d/res" ] && res_args+=(-S "$d/res")
  if [ -f "$d/AndroidManifest.xml" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && [ "$p" != com.bribevan.huaren ] && pkgs+=("$p")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res_args[@]}" "${assets[@]}" \
  -I $FW -J $T/generated-sources/r --extra-packages "$extra" -F $T/resources.ap_

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.bribevan.huaren
PROPS

# The Kotlin compiler takes no exclude list: give both compilers the sources that pom.xml's <excludes> let in.
mapfile -t excludes < <(sed -n '/<excludes>/,/<\/excludes>/s#.*<exclude>\(.*\)</exclude>.*#\1#p' pom.xml)
ant_regex() { # an Ant pattern as Maven reads it: ** crosses folders, * and ? stay within one
  local p=${1//./\\.}
  p=${p//\*\*\//@D@}; p=${p//\*\*/@A@}; p=${p//\*/[^/]*}; p=${p//\?/[^/]}
  p=${p//@D@/(.*/)?}; p=${p//@A@/.*}
  printf '^%s$' "$p"
}
regexes=(); for e in "${excludes[@]}"; do regexes+=("$(ant_regex "$e")"); done
rm -rf $T/included-sources; mkdir -p $T/included-sources
for root in src/main/java stubs; do
  [ -d $root ] || continue
  (cd $root && find . -name '*.java' -o -name '*.kt') | sed 's#^\./##' \
    | { if [ ${#regexes[@]} -gt 0 ]; then grep -vE "$(IFS='|'; echo "${regexes[*]}")" || true; else cat; fi; } \
    | while read -r rel; do
    mkdir -p "$T/included-sources/$(dirname "$rel")"
    ln -sf "$PWD/$root/$rel" "$T/included-sources/$rel"
  done
done
