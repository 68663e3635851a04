/*
 * Realm record of a follower, holding an id and a name copied from a BoltFollowersPojo.
 */
package in.talvivio.bolt.realmModels;

import in.talvivio.bolt.boltPojos.BoltFollowersPojo;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class BoltFollowerRealm extends RealmObject{
    /**
     * Primary key, so two followers with the same id cannot both be stored.
     */
    @PrimaryKey
    private int followerId;
    private String name;

    /**
     * Realm needs a public no-argument constructor to create instances.
     */
    public BoltFollowerRealm(){}

    public BoltFollowerRealm(BoltFollowersPojo followersPojo){
        setFollowerId(followersPojo.getFollowerId());
        setName(followersPojo.getName());
    }

    public int getFollowerId() {
        return followerId;
    }

    public void setFollowerId(int followerId) {
        this.followerId = followerId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
