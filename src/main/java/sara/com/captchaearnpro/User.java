/*
 * Plain data object stored under each Users entry; its getter names are the field names the
 * database uses. The no-argument constructor lets a reader fill it from stored values, and the
 * three-argument one starts a new account with every counter at "0" and the lastLog, today and
 * tomorrow fields left null.
 */
package sara.com.captchaearnpro;

public class User {
    private String name,coin,earn,daiC,lastLog,poinsToday,tomorrow,today,rewC,captC,extC,hash,email;

    public User() {
    }

    public User(String name, String email, String hash) {
        this.name = name;
        this.email = email;
        this.hash = hash;
        coin = earn = daiC = poinsToday = rewC = captC = extC = "0";
    }

    public String getName() { return name; }
    public String getCoin() { return coin; }
    public String getEarn() { return earn; }
    public String getDaiC() { return daiC; }
    public String getLastLog() { return lastLog; }
    public String getPoinsToday() { return poinsToday; }
    public String getTomorrow() { return tomorrow; }
    public String getToday() { return today; }
    public String getRewC() { return rewC; }
    public String getCaptC() { return captC; }
    public String getExtC() { return extC; }
    public String getHash() { return hash; }
    public String getEmail() { return email; }
}
