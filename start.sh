#!/usr/bin/env bash
# Builds, starts the game server's stand-in (when nothing listens on its port yet; it keeps running, as a
# server does) and runs the game under Robolectric, reading commands from the terminal.
set -euo pipefail
cd "$(dirname "$0")"
mvn -B -q process-test-classes dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/classpath.txt
CP="target/test-classes:target/classes:$(cat target/classpath.txt)"
if ! (exec 3<>/dev/tcp/127.0.0.1/10020) 2>/dev/null; then
	nohup java -cp "$CP" com.velvitix.minibay.server.GameServer 10020 > target/server.log 2>&1 &
	sleep 1
fi
exec java -Drobolectric.usePreinstrumentedJars=false --add-opens java.base/java.io=ALL-UNNAMED -cp "$CP" com.velvitix.minibay.Launcher
