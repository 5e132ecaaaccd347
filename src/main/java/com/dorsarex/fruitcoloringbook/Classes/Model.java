/*
 * Plain data holder for four strings, exposed both as public fields and through getters and
 * setters that read and write those same fields.
 */
package com.dorsarex.fruitcoloringbook.Classes;

public class Model {

    public String Qid;
    public String Qadtype;
    public String Qlink;
    public String Qimg;

    /**
     * All four fields start null until a setter or a direct field write fills them.
     */
    public Model() {
    }



    public String getQadtype() {
        return Qadtype;
    }

    public String getQlink() {
        return Qlink;
    }

    public String getQimg() {
        return Qimg;
    }

    public String getQid() {
        return Qid;
    }

    public void setQadtype(String qadtype) {
        Qadtype = qadtype;
    }

    public void setQlink(String qlink) {
        Qlink = qlink;
    }

    public void setQimg(String qimg) {
        Qimg = qimg;
    }

    public void setQid(String qid) {
        Qid = qid;
    }


}
