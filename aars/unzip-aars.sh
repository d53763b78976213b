#!/usr/bin/env bash
# Run by the build in aars/target: each AAR in aar-files/ goes to aar/NAME, its classes.jar and
# libs/*.jar into classes/.
set -euo pipefail
mkdir -p aar classes
for f in aar-files/*.aar; do
    name=$(basename "$f" .aar)
    dir=aar/$name
    [ -f "$dir/.done" ] && continue
    rm -rf "$dir" && mkdir -p "$dir"
    (cd "$dir" && jar xf "../../$f")
    for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$j" ] && (cd classes && jar xf "../$j")
    done
    touch "$dir/.done"
done
rm -rf classes/META-INF
