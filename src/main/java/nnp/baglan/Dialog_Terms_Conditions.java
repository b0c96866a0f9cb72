/*
 * Holds a name, an about text, an author name and two int picture values, all fixed by the
 * constructor and only read afterwards through the getters.
 */
package nnp.baglan;

public class Dialog_Terms_Conditions {

    private String mName ;
    private int mCartoonPicRes ;
    private String mAbout ;
    private String mAuthorName ;
    private int mAuthorPicRes ;

    /**
     * No value is checked; nulls are kept as given.
     */
    public Dialog_Terms_Conditions(String name, int cartoonPicRes, String about,
                   String authorName, int authorPicRes) {
        mName = name ;
        mCartoonPicRes = cartoonPicRes ;
        mAbout = about ;
        mAuthorName = authorName ;
        mAuthorPicRes = authorPicRes ;
    }

    public String getName() {return mName ;}
    public int getCartoonPicRes() {return mCartoonPicRes ;}
    public String getAbout(){return mAbout ;}
    public String getAuthorName(){return mAuthorName ;}
    public int getAuthorPicRes(){return mAuthorPicRes ;}

}
