#!/usr/bin/env bash
# Called by Maven (generate-sources): unpacks the AARs that maven-dependency-plugin copied into
# target/aar, puts their classes on the class path (target/classes), makes R with Debian's aapt for
# the app and for each AAR, packs res and assets into target/resources.ap_, and writes the config
# through which Robolectric finds them. Then it builds the stand-in web server (stubs/server): its
# classes, a hosts file mapping each hostname of stubs/server/hosts.txt to the server's address,
# and its key with a trust store for the JVMs that call it.
set -euo pipefail
target=$1 address=$2
root=$(cd "$(dirname "$0")/.." && pwd)
aars=$target/aar
gen=$target/generated-sources/r
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$gen"

res_dirs=() packages=()
for aar in "$aars"/*.aar "$aars"/*.apklib; do
  dir=${aar%.*}
  rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
  # An apklib (com.viewpagerindicator) brings sources written for the old support library: they
  # are adapted to androidx, and its bundled support jar is left out.
  if [ -d "$dir/src" ]; then
    rm -rf "$target/generated-sources/apklib" && mkdir -p "$target/generated-sources/apklib"
    cp -r "$dir/src/." "$target/generated-sources/apklib/"
    find "$target/generated-sources/apklib" -name '*.java' -exec sed -i \
      -e 's/android\.support\.v4\.view\.ViewPager/androidx.viewpager.widget.ViewPager/g' \
      -e 's/android\.support\.v4\.view\.PagerAdapter/androidx.viewpager.widget.PagerAdapter/g' \
      -e 's/android\.support\.v4\.view\.MotionEventCompat/androidx.core.view.MotionEventCompat/g' \
      -e 's/android\.support\.v4\.view\.ViewConfigurationCompat/androidx.core.view.ViewConfigurationCompat/g' \
      -e 's/hasDividerBeforeChildAt/hasIcsDividerBeforeChildAt/g' {} +
    rm -rf "$dir/libs"
  fi
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*'
  for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes" -x 'META-INF/*'; done
  [ -d "$dir/res" ] && res_dirs+=(-S "$dir/res")
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  # uk.co.senab.photoview keeps the R class committed with the app's sources.
  [ -n "$package" ] && [ "$package" != uk.co.senab.photoview ] && packages+=("$package")
done

extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay \
  -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res_dirs[@]}" \
  -A "$root/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$gen" --extra-packages "$extra" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=th.ac.bu.mobile
EOF

standin=$target/stand-in
mkdir -p "$standin/classes"
javac -nowarn -d "$standin/classes" "$root"/stubs/server/*.java
{ echo "127.0.0.1 localhost"; sed "s/^/$address /" "$root/stubs/server/hosts.txt"; } > "$standin/hosts"
if ! cmp -s "$root/stubs/server/hosts.txt" "$standin/keyed-hosts.txt"; then
  rm -f "$standin/server.p12" "$standin/truststore.p12"
  san=$(sed 's/^/dns:/' "$root/stubs/server/hosts.txt" | paste -sd,)
  keytool -genkeypair -alias stand-in -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stand-in \
    -ext "SAN=$san" -storetype PKCS12 -keystore "$standin/server.p12" -storepass changeit 2>/dev/null
  keytool -exportcert -alias stand-in -keystore "$standin/server.p12" -storepass changeit -rfc \
    -file "$standin/server.pem" 2>/dev/null
  keytool -importcert -noprompt -alias stand-in -file "$standin/server.pem" -storetype PKCS12 \
    -keystore "$standin/truststore.p12" -storepass changeit 2>/dev/null
  cp "$root/stubs/server/hosts.txt" "$standin/keyed-hosts.txt"
fi
