-- Prosody (Debian package "prosody") as the app's XMPP server, on loopback only, for tests and
-- the start command. The app reaches it through its preferences xmpp_url = "127.0.0.1:<port>"
-- and xmpp_domain = "box.local"; it registers its account in band, then logs in without TLS
-- (XMPPRequestHander uses SecurityMode.disabled). State is in memory.
-- Start: stubs/resources/prosody/run.sh [c2s-port] (default 15222).
local port = tonumber(os.getenv("BOX_XMPP_PORT") or "15222")
local run_dir = os.getenv("BOX_XMPP_DIR") or "/tmp/box-prosody"

pidfile = run_dir .. "/prosody.pid"
data_path = run_dir
certificates = run_dir
daemonize = false
-- CI machines and containers run the tests as root; prosody would refuse to start.
run_as_root = true
log = { info = run_dir .. "/prosody.log"; error = run_dir .. "/prosody.err"; }

interfaces = { "127.0.0.1" }
c2s_ports = { port }
c2s_interfaces = { "127.0.0.1" }
s2s_ports = { }
component_ports = { }
http_ports = { }
https_ports = { }

modules_enabled = {
    "roster"; "saslauth"; "disco"; "register"; "ping"; "presence"; "message"; "iq"; "offline";
}
modules_disabled = { "s2s"; "tls"; "http"; }

allow_registration = true
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
authentication = "internal_plain"
storage = "memory"

VirtualHost "box.local"
Component "conference.box.local" "muc"
