/*
 * Holds the response of the detail request: a success flag, untyped error fields and a result
 * record. The record carries the title, content, publish data and two lists. Its image list
 * supplies the IMAGEID values from which ColumnDetailsActivity and DetailsImageAdapter build
 * download URLs. Its file list holds attachment entries that can be written to and rebuilt from an
 * Android Parcel for passing between screens.
 */
package com.evtara.hmcx.details;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ColumnDetailBean {
    /**
     * successFlag : true
     * errCode : null
     * errMsg : null
     */

    private ResultBean result;
    /**
     * Only stored and returned here; ColumnDetailsActivity reads the result without checking this
     * flag.
     */
    private boolean successFlag;
    /**
     * Typed as Object because the response sample only shows null, so any JSON value shape is
     * accepted.
     */
    private Object errCode;

    public boolean isSuccessFlag() {
        return successFlag;
    }

    public void setSuccessFlag(boolean successFlag) {
        this.successFlag = successFlag;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public Object getErrCode() {
        return errCode;
    }

    public void setErrCode(Object errCode) {
        this.errCode = errCode;
    }

    /**
     * Also an untyped Object, like errCode; callers must check its runtime type before using it as
     * text.
     */
    private Object errMsg;

    public Object getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(Object errMsg) {
        this.errMsg = errMsg;
    }

    /**
     * The single detail record; its fields keep the upper-case names of the response keys so they
     * line up by name.
     */
    public static class ResultBean {
        /**
         * INFOID : c6a9d91b-6310-4775-9911-a6baf8c5a721
         * PAGEID : brh_wtcy_jwhx_lhyw_zx
         * PUBLISHDATE : 2017-11-18 00:00:00.0
         */

        private String INFOID;
        private String MODULEID;
        private String TITLE;
        private String CONTENT;
        private String PAGEID;
        private String PUBLISHDATE;
        private String PUBLISHUSERNAME;
        /**
         * Shown on its own nowhere here; it feeds the combined village-and-publisher line below.
         */
        private String VILLAGENAME;
        /**
         * Both lists are null until set; ColumnDetailsActivity checks the file list for null but
         * calls size() on the image list directly.
         */
        private List<FileListBean> fileList;
        private List<ImageListBean> imageList;

        public String getMODULEID() {
            return MODULEID;
        }

        public void setMODULEID(String MODULEID) {
            this.MODULEID = MODULEID;
        }

        public String getCONTENT() {
            return CONTENT;
        }

        public void setCONTENT(String CONTENT) {
            this.CONTENT = CONTENT;
        }

        public String getPUBLISHDATE() {
            return PUBLISHDATE;
        }

        public void setPUBLISHDATE(String PUBLISHDATE) {
            this.PUBLISHDATE = PUBLISHDATE;
        }

        public String getINFOID() {
            return INFOID;
        }

        public void setINFOID(String INFOID) {
            this.INFOID = INFOID;
        }

        public String getPAGEID() {
            return PAGEID;
        }

        public void setPAGEID(String PAGEID) {
            this.PAGEID = PAGEID;
        }

        public String getTITLE() {
            return TITLE;
        }

        public void setTITLE(String TITLE) {
            this.TITLE = TITLE;
        }

        public List<FileListBean> getFileList() {
            return fileList;
        }

        public void setFileList(List<FileListBean> fileList) {
            this.fileList = fileList;
        }

        public List<ImageListBean> getImageList() {
            return imageList;
        }

        public void setImageList(List<ImageListBean> imageList) {
            this.imageList = imageList;
        }

        public String getVILLAGENAME() {
            return VILLAGENAME;
        }

        /**
         * Joins village and publisher with two spaces: "A" and "B" give "A  B", a village alone
         * gives "A  " with trailing spaces, a publisher alone gives "B", and both null give "".
         */
        public String  getVILLAGENAME_ZCFG() {

            StringBuilder str= new StringBuilder();

            if(VILLAGENAME!=null) {
                str.append(VILLAGENAME);
                str.append("  ");
            }

            if(PUBLISHUSERNAME!=null){
                str.append(PUBLISHUSERNAME);

            }
            return  str.toString();
        }

        public void setVILLAGENAME(String VILLAGENAME) {
            this.VILLAGENAME = VILLAGENAME;
        }

        public String getPUBLISHUSERNAME() {
            return PUBLISHUSERNAME;
        }

        public void setPUBLISHUSERNAME(String PUBLISHUSERNAME) {
            this.PUBLISHUSERNAME = PUBLISHUSERNAME;
        }

        /**
         * One attachment entry; Parcelable lets a List of these travel in Intent extras, as the
         * attachment screen launch needs.
         */
        public static class FileListBean implements Parcelable {
            /**
             * INFOID : c6a9d91b-6310-4775-9911-a6baf8c5a721
             * ATTACHID : 0407f2deb19f4794beb2eda28cb53a7a
             * FILENAME : 石渠.docx
             * FILESIZE : 8445
             * FILEPATH : upload/1542930989169.docx
             * ATTACHNAME : 石渠.docx
             */

            private String INFOID;
            private String ATTACHID;
            private String FILENAME;
            /**
             * An int holds sizes up to about 2 GB; the sample value 8445 is a byte-sized count.
             */
            private int FILESIZE;
            private String FILEPATH;
            private String ATTACHNAME;

            /**
             * A public no-argument constructor is kept beside the Parcel constructor so instances
             * can also be created empty and filled through setters.
             */
            public FileListBean() {

            }

            public String getFILEPATH() {
                return FILEPATH;
            }

            public void setFILEPATH(String FILEPATH) {
                this.FILEPATH = FILEPATH;
            }

            public int getFILESIZE() {
                return FILESIZE;
            }

            public void setFILESIZE(int FILESIZE) {
                this.FILESIZE = FILESIZE;
            }

            public String getFILENAME() {
                return FILENAME;
            }

            public void setFILENAME(String FILENAME) {
                this.FILENAME = FILENAME;
            }

            public String getATTACHID() {
                return ATTACHID;
            }

            public void setATTACHID(String ATTACHID) {
                this.ATTACHID = ATTACHID;
            }

            public String getINFOID() {
                return INFOID;
            }

            public void setINFOID(String INFOID) {
                this.INFOID = INFOID;
            }

            public String getATTACHNAME() {
                return ATTACHNAME;
            }

            public void setATTACHNAME(String ATTACHNAME) {
                this.ATTACHNAME = ATTACHNAME;
            }

            @Override
            public int describeContents() {
                // Zero means the parcel carries no file descriptors.
                return 0;
            }

            /**
             * Must read in exactly the order writeToParcel writes (FILEPATH, FILESIZE, FILENAME,
             * ATTACHID, INFOID, ATTACHNAME); reordering either side without the other puts values
             * into the wrong fields.
             */
            protected FileListBean(Parcel in) {
                FILEPATH = in.readString();
                FILESIZE = in.readInt();
                FILENAME= in.readString();
                ATTACHID = in.readString();
                INFOID = in.readString();
                ATTACHNAME  = in.readString();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {

                dest.writeString(FILEPATH);
                dest.writeInt(FILESIZE);
                dest.writeString(FILENAME);
                dest.writeString(ATTACHID);
                dest.writeString(INFOID);
                dest.writeString(ATTACHNAME);


            }



            /**
             * Parcelable requires this static CREATOR field to rebuild entries and arrays of
             * entries from a Parcel.
             */
            public static final Creator<FileListBean> CREATOR = new Creator<FileListBean>() {
                @Override
                public FileListBean createFromParcel(Parcel in) {
                    return new FileListBean(in);
                }

                @Override
                public FileListBean[] newArray(int size) {
                    return new FileListBean[size];
                }
            };
        }

        /**
         * One image entry; only IMAGEID is used in the shown code, as the attachmentID query value
         * of the download URL.
         */
        public static class ImageListBean {
            /**
             * INFOID : c6a9d91b-6310-4775-9911-a6baf8c5a721
             * IMAGEID : A3iG65D4HyRcFacdxewAG1g1763111
             * IMAGENAME : 石渠23.jpg
             */

            private String INFOID;
            private String IMAGEID;
            private String IMAGENAME;

            public String getIMAGENAME() {
                return IMAGENAME;
            }

            public void setIMAGENAME(String IMAGENAME) {
                this.IMAGENAME = IMAGENAME;
            }

            public String getINFOID() {
                return INFOID;
            }

            public void setINFOID(String INFOID) {
                this.INFOID = INFOID;
            }

            public String getIMAGEID() {
                return IMAGEID;
            }

            public void setIMAGEID(String IMAGEID) {
                this.IMAGEID = IMAGEID;
            }
        }
    }
}
