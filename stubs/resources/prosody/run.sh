#!/bin/sh
# Starts Debian's prosody with the loopback configuration beside this script.
# Usage: run.sh [c2s-port]   (default 15222); logs and pid in $BOX_XMPP_DIR (default /tmp/box-prosody).
DIR=$(cd "$(dirname "$0")" && pwd)
export BOX_XMPP_PORT=${1:-15222}
export BOX_XMPP_DIR=${BOX_XMPP_DIR:-/tmp/box-prosody}
mkdir -p "$BOX_XMPP_DIR"
exec prosody --config "$DIR/prosody.cfg.lua"
