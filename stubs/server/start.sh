#!/usr/bin/env bash
# Starts the weather stand-in server (WeatherServer.java) in the background unless it already
# answers on 127.0.0.1:443; its process id goes to stubs/server/keys/server.pid.
set -eu
cd "$(dirname "$0")/../.."
listening() { (exec 3<>/dev/tcp/127.0.0.1/443) 2>/dev/null; }
if listening; then exit 0; fi
mkdir -p stubs/server/keys
nohup java stubs/server/WeatherServer.java > stubs/server/keys/server.log 2>&1 &
echo $! > stubs/server/keys/server.pid
for _ in $(seq 120); do
  if listening; then echo "weather stand-in started (pid $(cat stubs/server/keys/server.pid))"; exit 0; fi
  sleep 0.5
done
cat stubs/server/keys/server.log
exit 1
