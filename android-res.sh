#!/usr/bin/env bash
# Builds the Android resources for the Maven build (no Android SDK here):
# unpacks every AAR on the class path, puts its classes into target/classes, links all
# resources with Debian's aapt into target/app-res.apk, writes R classes for the app's
# packages (full) and for each AAR package (slim, from its R.txt), and the properties file
# through which Robolectric finds the manifest, the resource APK and the assets.
set -euo pipefail
BASE="${1:-$(pwd)}"
cd "$BASE"
T="$BASE/target"
APP_PKG="${APP_PKG:?APP_PKG}"
EXTRA_APP_PKGS="${EXTRA_APP_PKGS:-}"
FRAMEWORK_RES="${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}"
GEN="$T/generated-sources/r"
rm -rf "$T/aars" "$GEN" "$T/rtxt" "$T/merged-assets"
mkdir -p "$T/aars" "$GEN" "$T/rtxt" "$T/classes" "$T/merged-assets" "$T/generated-test-resources/com/android/tools"

RES_ARGS=(-S "$BASE/src/main/res")
AAR_PKGS=()
i=0
for aar in $(tr ':' '\n' < "$T/aar-classpath.txt"); do
  [ -f "$aar" ] || continue
  i=$((i + 1))
  d="$T/aars/$(printf %03d $i)-$(basename "$aar" .aar)"
  mkdir -p "$d"
  unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$T/classes" -x 'META-INF/MANIFEST.MF'
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$T/classes" -x 'META-INF/MANIFEST.MF'; done
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  if [ -d "$d/res" ]; then
    # aapt v1 fix-ups for resources made for aapt2
    rm -rf "$d"/res/*-v3[0-9]* "$d"/res/*-v3[0-9]
    find "$d/res" -name '*.xml' -path '*/values*' -print0 | xargs -0 -r sed -i -E \
      -e 's#<id name="([^"]*)"( )?/>#<item type="id" name="\1"/>#g' \
      -e 's#<id name="([^"]*)"></id>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
      -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' \
      -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item type="dimen" format="fraction" name="\1">\2</item>#g'
    find "$d/res" -name '*.xml' -not -path '*/values*' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'
    python3 - "$d/res" <<'PY'
import os, re, sys
root = sys.argv[1]
macros = {}
for dp, _, fs in os.walk(root):
    for f in fs:
        if f.endswith('.xml') and '/values' in dp:
            t = open(os.path.join(dp, f), encoding='utf-8').read()
            for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', t):
                macros[m.group(1)] = m.group(2)
if macros:
    for dp, _, fs in os.walk(root):
        for f in fs:
            if not f.endswith('.xml'):
                continue
            p = os.path.join(dp, f)
            t = open(p, encoding='utf-8').read()
            n = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', t)
            for k, v in macros.items():
                n = n.replace('@macro/' + k, v)
            if n != t:
                open(p, 'w', encoding='utf-8').write(n)
PY
    RES_ARGS+=(-S "$d/res")
  fi
  if [ -n "$pkg" ] && [ -s "$d/R.txt" ]; then AAR_PKGS+=("$pkg|$d/R.txt"); fi
done

# the app's assets first, then the AARs' (as the Android build merges them)
[ -d "$BASE/src/main/assets" ] && cp -r "$BASE/src/main/assets/." "$T/merged-assets/"
for aar_assets in "$T"/aars/*/assets; do [ -d "$aar_assets" ] && cp -rn "$aar_assets/." "$T/merged-assets/"; done
ASSETS=(-A "$T/merged-assets")
aapt package -f -m --auto-add-overlay -M "$BASE/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK_RES" "${RES_ARGS[@]}" "${ASSETS[@]}" \
  --custom-package "$APP_PKG" -J "$GEN" --output-text-symbols "$T/rtxt" \
  ${EXTRA_APP_PKGS:+--extra-packages "$EXTRA_APP_PKGS"} -F "$T/app-res.apk"

# Slim R classes for the AAR packages: their own symbols, with the ids aapt gave.
for e in "${AAR_PKGS[@]}"; do
  pkg="${e%%|*}"; rtxt="${e#*|}"
  case ":$APP_PKG:$EXTRA_APP_PKGS:" in *":$pkg:"*) continue;; esac
  out="$GEN/$(echo "$pkg" | tr . /)/R.java"
  [ -f "$out" ] && continue
  mkdir -p "$(dirname "$out")"
  awk -v pkg="$pkg" '
    FNR == NR { key = $2 " " $3; $1 = $1; val[key] = $0; next }
    { key = $2 " " $3; if (!(key in val) || seen[key]++) next
      split(val[key], f, " "); type = $2; name = $3
      v = substr(val[key], length(f[1] f[2] f[3]) + 4)
      byType[type] = byType[type] sprintf("    public static %s %s = %s;\n", (f[1] == "int[]" ? "int[]" : "int"), name, v) }
    END { printf "package %s;\n\npublic final class R {\n", pkg
          for (t in byType) printf "  public static final class %s {\n%s  }\n", t, byType[t]
          print "}" }' "$T/rtxt/R.txt" "$rtxt" > "$out"
done

cat > "$T/generated-test-resources/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/app-res.apk
android_merged_assets=$T/merged-assets
android_custom_package=$APP_PKG
PROPS
