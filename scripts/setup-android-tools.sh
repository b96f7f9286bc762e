#!/usr/bin/env bash
# Tools the Maven build calls outside Maven (Debian packages, root):
#   aapt                  - links res/ + the AARs' res/ into target/resources.ap_ and R.java
#   android-framework-res - /usr/share/android-framework-res/framework-res.apk, aapt's -I
#   unzip                 - unpacks the AARs (Maven has no unarchiver for type aar)
set -euo pipefail
if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null \
   || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  export DEBIAN_FRONTEND=noninteractive
  apt-get update -q
  apt-get install -y -q --no-install-recommends aapt android-framework-res unzip
fi
