-- Stand-in for the app's push server (XMPP): Debian's prosody on loopback.
-- Started by changan.stub.PushServer as `prosody --config <this file> -F` with
-- target/prosody/ as working directory, so the relative paths below land there.
-- By hand, from the project root, after PushServer made the certificate once (e.g. its main, or a test run):
-- mkdir -p target/prosody/data && cd target/prosody && prosody --config ../../stubs/prosody.cfg.lua -F

run_as_root = true               -- CI and the developers' machines run as root
data_path = "data"               -- relative to the working directory
pidfile = "prosody.pid"          -- relative to data_path
log = { info = "*console" }      -- PushServer sends the console to target/prosody/prosody.log
certificates = "."               -- a directory that exists (relative to this file); the certificate is set by ssl
ssl = { certificate = "../target/prosody/localhost.crt", key = "../target/prosody/localhost.key" } -- self-signed, made by PushServer (relative to this file)

interfaces = { "127.0.0.1" }
c2s_ports = { 15222 }
modules_enabled = { "roster", "saslauth", "tls", "disco", "ping", "register" }
modules_disabled = { "s2s", "s2s_auth_certs", "offline" } -- no federation; no stale pushes kept for later

authentication = "internal_hashed"
storage = "internal"
allow_registration = true              -- in-band registration (Smack AccountManager.createAccount)
c2s_require_encryption = true          -- STARTTLS before anything else (Smack 3.2.1 has no SCRAM: SASL PLAIN inside TLS)

VirtualHost "localhost"
