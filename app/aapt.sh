#!/usr/bin/env bash
# Run by the build: links the app's resources with those of each unzipped AAR against Debian's
# framework-res.apk, writes R for the app, for com.velvelix.mvpart and for each library package,
# and the resource package that Robolectric reads (with src/main/assets).
# Arguments: the src/main folder, the folder of unzipped AARs, the R source folder, the package.
set -euo pipefail
main=$1 aars=$2 gen=$3 out=$4
framework=/usr/share/android-framework-res/framework-res.apk
args=() packages=com.velvelix.mvpart
for dir in "$aars"/*/; do
    [ -d "$dir/res" ] && args+=(-S "$dir/res")
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -s "$dir/R.txt" ] && [ -n "$package" ] && packages="$packages:$package"
done
[ -d "$main/assets" ] && args+=(-A "$main/assets")
rm -rf "$gen.new" && mkdir -p "$gen.new"
aapt package -f -m --auto-add-overlay -M "$main/AndroidManifest.xml" -S "$main/res" "${args[@]}" \
    -I "$framework" -J "$gen.new" -F "$out.new" --extra-packages "$packages"
rm -rf "$gen" && mv "$gen.new" "$gen" && mv "$out.new" "$out"
