/*
 * Plain record of the seven string fields saved under a device's "free" child; Firebase's setValue
 * serialises it through the public getters.
 */
package milavan.instaFollow;

public class instaData {
String userId,freq,day,adsClicked,done,bonus,idCorrect;
public instaData(String userId,String freq,String day,String adsClicked,String done,String bonus,String idCorrect)
{
    this.userId=userId;
    this.freq=freq;
    this.day=day;
    this.adsClicked=adsClicked;
    this.done=done;
    this.bonus=bonus;
    this.idCorrect=idCorrect;
}
public String getuserId(){return userId;}
public String getFreq(){return freq;}
public String getDay(){return day;}
public String getAdsClicked(){return adsClicked;}
public String getDone(){return done;}
public String getBonus(){return bonus;}
    public String getIdCorrect(){return idCorrect;}
}
