#!/usr/bin/env bash
# Build step that Maven cannot do for Android: unpacks the AARs that Maven resolved (their
# classes.jar into the class folders), then runs Debian's aapt over the app's res/ and the AARs'
# res/ to make the R classes (the app's, com.xiaomi.ggsdk's and com.xiaomi.glgm's, and one per
# library package) and the resource package Robolectric reads.
set -euo pipefail
T=$1
FW=/usr/share/android-framework-res/framework-res.apk
APP_PKG=com.belvalin.gotoplaying.bubble.BubbleShooter.mint
EXTRA=com.xiaomi.ggsdk:com.xiaomi.glgm
GEN=$T/generated-sources/r
mkdir -p "$T/aars" "$T/classes" "$T/test-classes" "$T/aapt" "$GEN"

# Unzips one AAR once, mending what this aapt cannot read in its res/.
unpack() {
  local d=$T/aars/$(basename "$1" .aar)
  if [ ! -f "$d/.done" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$1" -d "$d"
    if [ -d "$d/res" ]; then
      find "$d/res" -name '*.xml' -print0 | xargs -0 -r sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
        -e 's#<attr format="[^"]*"[[:space:]]+(name="android:)#<attr \1#g' \
        -e 's#"@id/#"@+id/#g'
    fi
    touch "$d/.done"
  fi
  echo "$d"
}

# Puts each AAR's classes (and libs/*.jar) into a class folder.
classes() {
  local d=$1 out=$2
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$out" -x 'META-INF/*' || true
  # Kotlin finds a library's top-level functions (viewModelScope...) through its .kotlin_module
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" 'META-INF/*.kotlin_module' -d "$out" 2>/dev/null || true
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$out" -x 'META-INF/*'; done
  return 0
}

main_aars=$(tr ':' '\n' < "$T/aar-main.txt" | grep . || true)
test_aars=$(tr ':' '\n' < "$T/aar-test.txt" | grep . || true)
RES_ARGS=()
AAR_DIRS=()
for a in $main_aars; do
  d=$(unpack "$a"); classes "$d" "$T/classes"; AAR_DIRS+=("$d")
  [ -d "$d/res" ] && RES_ARGS+=(-S "$d/res")
done
for a in $test_aars; do
  grep -qxF "$a" <<< "$main_aars" && continue
  d=$(unpack "$a"); classes "$d" "$T/test-classes"
done

rm -rf "$GEN"; mkdir -p "$GEN"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FW" \
  -S src/main/res "${RES_ARGS[@]}" -J "$GEN" --extra-packages "$EXTRA" \
  --output-text-symbols "$T/aapt" -F "$T/aapt/resources.ap_"

# One R class per library package, with the names of its R.txt and the values of the app's R.
python3 - "$T/aapt/R.txt" "$GEN" "$APP_PKG:$EXTRA" "${AAR_DIRS[@]}" <<'PY'
import os, re, sys
app_r, gen, skip = sys.argv[1], sys.argv[2], set(sys.argv[3].split(':'))
values = {}
for line in open(app_r):
    kind, typ, name, val = line.rstrip('\n').split(' ', 3)
    values[(typ, name)] = (kind, val)
done = set()
for d in sys.argv[4:]:
    man, rtxt = os.path.join(d, 'AndroidManifest.xml'), os.path.join(d, 'R.txt')
    if not (os.path.exists(man) and os.path.exists(rtxt)):
        continue
    pkg = re.search(r'package="([^"]+)"', open(man).read()).group(1)
    if pkg in skip or pkg in done:
        continue
    done.add(pkg)
    types = {}
    for line in open(rtxt):
        parts = line.split(' ', 3)
        if len(parts) < 3 or (parts[1], parts[2]) not in values:
            continue
        kind, val = values[(parts[1], parts[2])]
        types.setdefault(parts[1], []).append((kind, parts[2], val))
    out = ['package %s;' % pkg, 'public final class R {']
    for typ, rows in sorted(types.items()):
        out.append('  public static final class %s {' % typ)
        for kind, name, val in rows:
            if kind == 'int[]':
                out.append('    public static final int[] %s = %s;' % (name, val))
            else:
                out.append('    public static final int %s = %s;' % (name, val))
        out.append('  }')
    out.append('}')
    path = os.path.join(gen, *pkg.split('.'))
    os.makedirs(path, exist_ok=True)
    open(os.path.join(path, 'R.java'), 'w').write('\n'.join(out) + '\n')
PY
