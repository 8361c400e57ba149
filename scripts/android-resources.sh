#!/usr/bin/env bash
# Run by Maven at generate-sources: unpacks the AAR dependencies and has Debian's aapt
# build R.java (app package and every library package) and the resource APK that
# Robolectric reads through com/android/tools/test_config.properties.
set -euo pipefail
base=$1
target=$2
app_package=org.calvevex.calvevexMeditationTracker
framework=/usr/share/android-framework-res/framework-res.apk
unpacked=$target/aar-unpacked
mkdir -p "$unpacked" "$target/classes" "$target/generated-sources/r"

# Classes of every AAR (test scope included) go to target/classes.
for aar in "$target"/aar-all/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$unpacked/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$target/classes"
    for jar in "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes"
    done
    # Debian's aapt (v1) rejects two things in current AAR resources; mend the copies.
    if [ -d "$dir/res" ]; then
      find "$dir/res" -name '*.xml' -path '*values*' -exec \
        sed -i -E -e 's/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="\1"/g' \
          -e 's/<id name="([^"]*)"\/>/<item type="id" name="\1"\/>/g' {} +
      find "$dir/res" -name '*.xml' -path '*layout*' -exec \
        sed -i -E 's/"@id\//"@+id\//g' {} +
    fi
  fi
done

# Resources of the compile-scope AARs, with their packages for R.
res_args=()
packages=org.calvevex.calvevex_meditation_tracker
# The old support-compat is there for two classes that compact-calendar-view and
# androidbootstrap call; its resources are androidx core's in older formats: left out.
for aar in "$target"/aar/*.aar; do
  case $(basename "$aar") in support-*) continue ;; esac
  dir=$unpacked/$(basename "$aar" .aar)
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages="$packages:$pkg"
  fi
done

aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" \
  -A "$base/src/main/assets" \
  --extra-packages "$packages" \
  -I "$framework" \
  -J "$target/generated-sources/r" \
  -F "$target/resources.ap_"

mkdir -p "$target/classes/com/android/tools"
cat > "$target/classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=$app_package
PROPS
