package unnamed;

import java.io.DataInputStream;

public final class SceneLoader
{
    public static void loadSceneTable() {
        try {
            ActorManager.input = new DataInputStream("/gamesource/a".getClass().getResourceAsStream("/gamesource/a"));
            ActorManager.bankIndex = ActorManager.input.readUnsignedShort();
            System.out.println("Scene.s_count==" + ActorManager.bankIndex);
            ActorManager.scratch = new byte[ActorManager.bankIndex];
            FrameSet.keys = new long[ActorManager.bankIndex];
            for (int i = 0; i < ActorManager.bankIndex; ++i) {
                ActorManager.scratch[i] = ActorManager.input.readByte();
                FrameSet.keys[i] = ActorManager.input.readLong();
            }
            ActorManager.frameSets = new FrameSet[ActorManager.bankIndex];
            FrameSet.lookup = new int[ActorManager.bankIndex];
            for (int i = 0; i < ActorManager.bankIndex; ++i) {
                if ((ActorManager.scratch[i] & 0x80) != 0x0) { //引用已加载的数据,避免重复加载
                    ActorManager.frameSets[i] = ActorManager.frameSets[ActorManager.scratch[i] & 0x7F];
                    FrameSet.lookup[i] = ActorManager.input.readInt();
                }
                else {
                    ActorManager.input.readUnsignedShort();
                    (ActorManager.frameSets[i] = new FrameSet()).load(ActorManager.input);
                    FrameSet.lookup[i] = ActorManager.frameSets[i].version;
                }
            }
            ActorManager.input.close();
            ActorManager.input = null;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
