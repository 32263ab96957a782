/*
 * Reads the scene table resource: an unsigned short count, a flag byte and a long key per scene,
 * then for each scene either an alias to an earlier FrameSet or a freshly loaded one. Results go
 * into static tables on ActorManager and FrameSet; any exception is printed and leaves the tables
 * as filled so far.
 */
package unnamed;

import java.io.DataInputStream;

public final class SceneLoader
{
    public static void loadSceneTable() {
        try {
            ActorManager.input = new DataInputStream("/gamesource/a".getClass().getResourceAsStream("/gamesource/a"));
            ActorManager.sceneCount = ActorManager.input.readUnsignedShort();
            System.out.println("Scene.s_count==" + ActorManager.sceneCount);
            ActorManager.sceneFlags = new byte[ActorManager.sceneCount];
            FrameSet.keys = new long[ActorManager.sceneCount];
            for (int i = 0; i < ActorManager.sceneCount; ++i) {
                ActorManager.sceneFlags[i] = ActorManager.input.readByte();
                FrameSet.keys[i] = ActorManager.input.readLong();
            }
            ActorManager.frameSets = new FrameSet[ActorManager.sceneCount];
            FrameSet.lookup = new int[ActorManager.sceneCount];
            for (int i = 0; i < ActorManager.sceneCount; ++i) {
                // Bit 7 marks an alias whose low seven bits index an earlier entry, so flag 0x83
                // shares frameSets[3]; that index must be below i for the entry to be loaded
                // already.
                if ((ActorManager.sceneFlags[i] & 0x80) != 0x0) { //引用已加载的数据,避免重复加载
                    ActorManager.frameSets[i] = ActorManager.frameSets[ActorManager.sceneFlags[i] & 0x7F];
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
