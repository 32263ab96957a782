#!/bin/sh
# 在 MicroEmulator 中以 240x320 启动游戏: ./run.sh 打开窗口, ./run.sh --headless 无界面
set -e
cd "$(dirname "$0")"
mvn -q -DskipTests process-classes
# 没有声卡的机器: 用空声音设备
[ -e /dev/snd ] || export ALSA_CONFIG_PATH=/usr/share/alsa/alsa.conf:$PWD/dev/null-audio.conf
exec java -cp target/host/microemulator-2.0.4.jar:target/classes:. org.microemu.app.Main "$@" --device dev/device.xml game.logic.GameMidlet
