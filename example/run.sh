#!/usr/bin/env bash
# Builds and runs an annotated RMI program the way the README says, in example/build:
# compile it, run the annotation processor, compile the generated files with ajc, and
# run the main class with the AspectJ weaver agent.
# Usage: example/run.sh [source folder] [main class]   (defaults: the example's own)
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
src=$(cd "${1:-$here/src}" && pwd)
main=${2:-example.Client}
build=$here/build

rm -rf "$build" && mkdir -p "$build/classes" "$build/generated"
(cd "$here/.." && mvn -q -B -DskipTests package dependency:build-classpath -Dmdep.outputFile="$build/library.classpath")
lib=$here/../target/classes:$(cat "$build/library.classpath")
weaver=$(tr ':' '\n' < "$build/library.classpath" | grep aspectjweaver)

find "$src" -name '*.java' > "$build/sources.list"
javac -d "$build/classes" -cp "$lib" @"$build/sources.list"
(cd "$build/generated" && javac -proc:only -processor org.garrodex.annotations.AdaptiveAnnotationProcessor \
	-cp "$build/classes:$lib" @"$build/sources.list")
find "$build/generated" -name '*.aj' -o -name '*.java' > "$build/generated.list"
java -cp "$lib" org.aspectj.tools.ajc.Main -17 -Xlint:ignore -cp "$build/classes:$lib" -d "$build/classes" -argfile "$build/generated.list"
java -javaagent:"$weaver" --add-exports java.rmi/sun.rmi.server=ALL-UNNAMED \
	-cp "$build/classes:$build/generated:$lib" "$main"
