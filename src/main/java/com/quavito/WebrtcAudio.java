/*
 * Wraps a native library, loaded when the class initializes, that runs ns, aecm and agc stages
 * over PCM microphone frames, all through static state. Callers set parameters with the setters
 * and initParam, then call init, which prepares each enabled stage and, in record mode, sets up
 * AudioFileManager. Speaker playback goes to processOutput, which marks that data has arrived and
 * feeds aecm with it as far-end audio. Only after that does processInput run the enabled stages in
 * the order ns, aecm, agc and write the result back into the caller's array. release frees the
 * stages and lets init run again.
 */
package com.quavito;

import com.taltalia.publico.utils.LogUtil;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;

@SuppressWarnings("unused")
public class WebrtcAudio {
    static boolean DebugMode=false; //调试模式开关
    static boolean RecorddMode=false; //录制模式开关
    static String RecordAddress="";//录制路径

    /**
     * Sample rate given to initAecm, initNs and initAgc, which only init calls, so a new value
     * applies from the next init.
     */
    private static int sampleFraize=8000;//基础频率
    /**
     * Samples per aecm subframe, read on every call; the byte paths use chunks of twice this, 320
     * bytes at the default.
     */
    private static short nrofSample=160;//子帧大小

    /**
     * Passed unchanged as the msInSndCardBuf argument of every aecm process call.
     */
    private static short delay=50;  //远端输出到近端麦克风回声延迟

    /**
     * Block size for agc in samples; a frame is handled in len/agcDataSize whole blocks, so 320
     * samples give 4 blocks of 80.
     */
    private static int agcDataSize=80;//agc数据大小，以short为单位
    private static int minLevel=0; //agc接收的输入的最小音量等级值
    private static int maxLevel=255; //agc接收的输入的最大音量等级值
    private static int compressionGaindB=1; //压缩增益分贝值
    private static int limiterEnable=0; //是否启用限幅器
    private static int targetLevelDbfs=15; //agc输出的目标音量
    /**
     * Block size for ns in samples; the byte path uses blocks of twice this, 160 bytes at the
     * default.
     */
    private static int nsDataSize=80;//ns数据大小，以short为单位
    private static int nsMode=2;//降噪模式
    private static boolean enableAecm=false;
    private static boolean enableAgc=false;
    private static boolean enableNs=false;

    static {
        System.loadLibrary("WebrtcAudio");
    }

    /**
     * Both flags are volatile, so a write made by one thread is seen by other threads that read
     * them.
     */
    private static volatile boolean isInit=false;
    /**
     * Set by processOutput and cleared by init; processInput does nothing until far-end data has
     * arrived at least once since init.
     */
    private static volatile boolean isHaveData =false;//是否有数据
    /**
     * Carries far-end bytes between byte-path processOutput calls so aecm only receives whole
     * subframes; 3072 bytes hold nine 320-byte subframes plus 192 bytes.
     */
    private static ByteBuffer pPcmBuffer= ByteBuffer.allocate(3072);
    ///////////////////////////////////////////////////////////调试使用
    public static void setDebugMode(boolean isDebug){
        DebugMode=isDebug;
    }
    public static void setRecodeMode(boolean isRecode ,String Address){
        RecorddMode=isRecode;
        RecordAddress=Address;
    }
    /////////////////////////////////////////////////////////各模块默认数据准备
    public static void setBase(int sample){
        sampleFraize=sample;
    }
    public static void setDelay(short flag){
        delay=flag;
    }
    /**
     * The parameter is named sampleFraize, but only nrofSample is set; the sampleFraize field is
     * untouched.
     */
    public static void setNrofSample(short sampleFraize){
        nrofSample=sampleFraize;
    }
    /**
     * agcPrepare reads these only during init, except agcDataSize, which is read on every agc
     * call.
     */
    public static void setAgcParam(int agcDatasiz ,int minLev ,int maxLev ,int compressionGaindB_,int limiterEnab,int targetLevelDbfs_){
        agcDataSize=agcDatasiz;
        minLevel=minLev;
        maxLevel=maxLev;
        compressionGaindB=compressionGaindB_;
        limiterEnable=limiterEnab;
        targetLevelDbfs=targetLevelDbfs_;
    }
    public static void setNsParam(int nsDatasiz,int nsMode_){
        nsDataSize=nsDatasiz;
        nsMode=nsMode_;
    }
    /**
     * init reads these flags to choose what to prepare, and the process methods and release read
     * them again at each call.
     */
    public static void initParam(boolean EnableAecm ,boolean EnableAgc,boolean EnalbeNs){
        enableAecm=EnableAecm;
        enableAgc=EnableAgc;
        enableNs=EnalbeNs;
    }
    //////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////数据传递区域
    public static void init(){//初始化webrtc模块
        LogUtil.e("init");
        // A second init without release only logs and returns, so changed parameters are not
        // applied.
        if(isInit){
            LogUtil.i("filter");
            return;
        }
        if(enableAecm) {aecmPrepare();}//启用aecm
        isInit=true;
        // Cleared so that processInput waits for fresh far-end audio from processOutput before it
        // runs.
        isHaveData =false;
        if(enableAgc) {agcPrepare();}//启用agc
        if(enableNs) {nsPrepare();}//启用NS
        // AudioFileManager is given the address and initialized only here; an IOException is
        // logged and init still completes.
        if(RecorddMode) {
            AudioFileManager.getInstance().setADDRESS(RecordAddress);
            try {
                AudioFileManager.getInstance().init(true, enableAecm, enableNs, enableAgc,true);
            } catch (IOException e) {
                LogUtil.e(e.toString());
            }
        }
    }
    //Android采集原始数据,排序为 ns- aec- agc, 传入以short类型为标准
    public static void processInput(short[] micData) throws IOException {
        LogUtil.i("processInput: "+micData.length);
        // Frames that arrive before init, or before any processOutput call, are returned
        // untouched.
        if(!isInit||!isHaveData){
            LogUtil.i("filter");
            return;
        }
        short [] tempPic=null,tempPicNs=null,tempPicAecm=null;
        AudioFileManager.getInstance().recordStart(micData);//调试录制
        // ns returns a new array, so micData still holds the raw frame for the later stages.
        if(enableNs) {tempPic = nsProcess(micData);tempPicNs=tempPic;AudioFileManager.getInstance().recordNs(tempPicNs);}
        // With ns as the only stage, its output is copied back because the caller sees only
        // micData.
        if(enableNs&&!enableAecm&&!enableAgc) {System.arraycopy(tempPicNs,0,micData,0,tempPicNs.length);}
        // aecm takes micData as the noisy input and the ns output as the clean one (null when ns
        // is off), and overwrites micData.
        if(enableAecm) {aecmProcess(micData,tempPicNs);tempPicAecm=micData;AudioFileManager.getInstance().recordAecm(tempPicAecm);}//传入ns和aecm处理过的数据
        if(enableAgc) {
            // Without aecm, the ns output has not yet reached micData, so agc works on tempPicNs
            // and copies it back; otherwise micData already holds the aecm output, or the raw
            // frame when neither stage ran.
            if(enableNs&&!enableAecm) {//是否启动ns和aecm，有不同传入值
                agcStartProcess(tempPicNs);
                if(tempPicNs!=null){System.arraycopy(tempPicNs,0,micData,0,tempPicNs.length);}
            }
            else {agcStartProcess(micData);}
            AudioFileManager.getInstance().recordAgc(micData);//调试录制
        }
    }
    //Android采集原始数据,排序为 ns- aec- agc, 传入以byte类型为标准
    public static void processInput(byte[] micData) throws IOException {
        // Same stage order and copy-back rules as the short version; the helpers double their
        // block sizes because each sample takes two bytes.
        LogUtil.i("processInput: "+micData.length);
        if(!isInit||!isHaveData){
            LogUtil.i("filter");
            return;
        }
        byte [] tempPic=null,tempPicNs=null,tempPicAecm=null;
        AudioFileManager.getInstance().recordStart(micData);//调试录制
        if(enableNs) {tempPic = nsProcess(micData);tempPicNs=tempPic;AudioFileManager.getInstance().recordNs(tempPicNs);}
        if(enableNs&&!enableAecm&&!enableAgc) {System.arraycopy(tempPicNs,0,micData,0,tempPicNs.length);}
        if(enableAecm) {aecmProcess(micData,tempPicNs); tempPicAecm=micData;AudioFileManager.getInstance().recordAecm(tempPicAecm);}//传入ns和aecm处理过的数据
        if(enableAgc) {
            if(enableNs&&!enableAecm) {//是否启动ns和aecm，有不同传入值
                agcStartProcess(tempPicNs);
                if(tempPicNs!=null){System.arraycopy(tempPicNs,0,micData,0,tempPicNs.length);}
            }
            else {agcStartProcess(micData);}
            AudioFileManager.getInstance().recordAgc(micData);//调试录制
        }
    }
    //Android回调数据输入到webrtc模块
    public static void processOutput(short[] speakerData){
        LogUtil.i("processOutput: "+speakerData.length);
        if(!isInit){
            LogUtil.i("filter");
            return;
        }
        // Set before the aecm check, so playback unblocks input processing even when aecm is off.
        isHaveData =true;
        if(enableAecm){
            try {
                AudioFileManager.getInstance().recordInput(speakerData);//调试录制
            } catch (IOException e) {
                LogUtil.e(e.toString());
            }
            aecmBufferFarend(speakerData);
        }
    }
    //Android回调数据输入到webrtc模块
    public static void processOutput(byte[] speakerData){
        LogUtil.i("processOutput: "+speakerData.length);
        if(!isInit){
            LogUtil.i("filter");
            return;
        }
        // Byte far-end data goes through pPcmBuffer, so when a call's length is not a multiple of
        // 320 bytes, the remainder waits for the next call.
        isHaveData =true;
        if(enableAecm){
            try {
                AudioFileManager.getInstance().recordInput(speakerData);//调试录制
            } catch (IOException e) {
                LogUtil.e(e.toString());
            }
            aecmBufferFarend(speakerData);
        }
    }

    //释放
    public static void release() {
        LogUtil.i("release");
        if(!isInit){
            LogUtil.i("filter");
            return;
        }
        // Cleared first, so process calls made from now on return early.
        isInit=false;
        // Drops leftover far-end bytes so that a later session does not start with them.
        pPcmBuffer.clear();
        if(enableAgc) {agcFree();}//关闭agc
        if(enableAecm) {aecmFree();}//关闭aecm
        if(enableNs) {nsFree();}//关闭ns
        if(RecorddMode) {
            try {
                AudioFileManager.getInstance().release();
            } catch (IOException e) {
                LogUtil.e(e.toString());
            }}//关闭调试录制
    }
    //////////////////////////////////////end 数据传递区域
    // aecm处理启动流程
    private static void aecmPrepare(){
        // Creates the native instance, initializes it with the sample rate and applies its config;
        // the return codes are only logged.
        CreateAecm();
        LogUtil.i("aecm create");
        LogUtil.i("aecm init : "+ initAecm(sampleFraize));
        LogUtil.i("aecm set config : "+ AecmSetConfig());
    }
    //aecm传入扬声器回放的数据
    private static int aecmBufferFarend(short[] samples){
        int retv=-1;
        // Only whole subframes are sent: with 400 samples and nrofSample 160, two calls cover 320
        // samples and the last 80 are skipped; returns the last code, or -1 if no subframe fits.
        for(int t=0;t+nrofSample<=samples.length;t+=nrofSample){
            retv=BufferFarend(Arrays.copyOfRange(samples,t,t+nrofSample),nrofSample);
            LogUtil.d("aecm buffer farend : "+retv);
        }
        return retv;
    }
    //aecm传入扬声器回放的数据，按子帧大小分块缓冲
    private static int aecmBufferFarend(byte[] samples){
        byte [] chunk=new byte[nrofSample*2];
        int retv=-1;
        int offset=0;
        // Each pass fills pPcmBuffer as far as it has room, drains whole subframes and compacts
        // the rest to the front, repeating until all input is buffered; 1000 bytes into an empty
        // buffer give three 320-byte chunks and leave 40 bytes.
        do {
        int n=Math.min(pPcmBuffer.remaining(),samples.length-offset);
        pPcmBuffer.put(samples,offset,n);
        offset+=n;
        pPcmBuffer.flip();
        while(pPcmBuffer.limit()-pPcmBuffer.position()>=nrofSample*2){
            pPcmBuffer.get(chunk,0,chunk.length);
            // The count passed is in samples, nrofSample, not the 320-byte chunk length.
            retv=BufferFarendEx(chunk,nrofSample);
            LogUtil.d("Aecm_buffer"+retv+" position: "+pPcmBuffer.position());
        }
        pPcmBuffer.compact();
        } while(offset<samples.length);
        return retv;
    }
    //aecm处理
    private static int aecmProcess(short[] temp_input,short[] temp_input_forme){
        // The short path hands the array over one subframe of nrofSample at a time; a shorter
        // tail keeps its input values.
        short[] temp_input_forme_=temp_input.clone();
        int ret=-1;
        short[] chunk_out=new short[nrofSample];
        for(int t=0;t+nrofSample<=temp_input.length;t+=nrofSample){
            // The clean array is sliced at the same offsets as the noisy one, so when present it
            // must be at least as long as temp_input.
            ret=AecmProcess(Arrays.copyOfRange(temp_input,t,t+nrofSample),temp_input_forme!=null?Arrays.copyOfRange(temp_input_forme,t,t+nrofSample):null,chunk_out,nrofSample,delay);
            // chunk_out is reused for each subframe, so each result is copied out before the next
            // call overwrites it.
            System.arraycopy(chunk_out,0,temp_input_forme_,t,nrofSample);
        }
        LogUtil.d("aecm process : " + ret);
        System.arraycopy(temp_input_forme_,0,temp_input,0,temp_input.length);
        return ret;
    }
    //aecm处理
    private static int aecmProcess(byte[] temp_input,byte[] temp_input_forme){
        int perLenght=nrofSample*2;
        // Integer division: bytes past the last whole subframe are never passed and keep their
        // values in temp_input.
        int all_num=temp_input.length/perLenght;
        int retv=-1;
        byte[] temp_input_forme_=new byte[perLenght];
        for(int t=0;t<all_num;++t) {
                  retv=AecmProcessEx(Arrays.copyOfRange(temp_input, t * perLenght, perLenght * (t + 1)), temp_input_forme!=null?Arrays.copyOfRange(temp_input_forme, t * perLenght, perLenght * (t + 1)):null, temp_input_forme_, nrofSample, delay);
                  // Unlike the short path, each result goes straight back into temp_input, with no
                  // clone.
                  System.arraycopy(temp_input_forme_, 0, temp_input, t * perLenght, perLenght);
        }
        LogUtil.d("aecm process : " + retv);
        return retv;
    }
    //aecm关闭
    private static int aecmFree(){
        LogUtil.i("aecm free");
        return FreeAecm();
    }
    ///////////////////////////////end
    // ns降噪处理启动流程
    private static void nsPrepare(){
        // ns takes the sample rate and nsMode only here; nsDataSize is read while processing.
        LogUtil.i("ns init : "+initNs(sampleFraize,nsMode));
    }
    //ns降噪处理
    private static short[] nsProcess(short[] indata){
        if(indata==null)
            return null;
        int len=indata.length;
        // With 160 samples and nsDataSize 80, this makes two native calls, each result copied into
        // a fresh output array.
        int dataNum= len/nsDataSize;
        short[] temp_indata=new short[indata.length];
        short[] temp=new short[nsDataSize];
        for(int t=0;t<dataNum;t++){
            nsProcessNoise(Arrays.copyOfRange(indata,t*nsDataSize,nsDataSize*(t+1)),temp);
            System.arraycopy(temp,0,temp_indata,t*nsDataSize,nsDataSize);
        }
        return temp_indata;
    }
    //ns降噪处理
    private static byte[] nsProcess(byte[] indata){
        if(indata==null)
            return null;
        int perLength=nsDataSize*2;
        int dataNum= indata.length/perLength;
        byte[] temp_indata=new byte[indata.length];
        byte[] temp=new byte[perLength];
        for(int t=0;t<dataNum;t++){
            nsProcessNoiseEx(Arrays.copyOfRange(indata,t*perLength,perLength*(t+1)),temp);
            System.arraycopy(temp,0,temp_indata,t*perLength,perLength);
        }
        return temp_indata;
    }
    //ns降噪模块关闭
    private static void nsFree(){
        releaseNs();
        LogUtil.i("ns free");
    }
    ///////////////////////////end
    // agc音量调节启动流程
    private static void agcPrepare(){
        // Both return codes are only logged, not checked.
        LogUtil.i("Agc init : "+initAgc(minLevel,maxLevel,sampleFraize));
        LogUtil.i("Agc setConfig : "+agcSetConfig(compressionGaindB,limiterEnable,targetLevelDbfs));
    }
    //agc处理
    private static int agcStartProcess(short[] indata){
        if(indata==null)
            return -1;
        int len=indata.length;
        // Whole blocks are processed in place, each result copied back into indata; returns the
        // last block's code, or -1 when indata is null or shorter than one block.
        int dataNum= len/agcDataSize;
        short[] temp_indata=new short[agcDataSize];
        int retv=-1;
        for(int t=0;t<dataNum;t++){
            retv=agcProcess(Arrays.copyOfRange(indata,t*agcDataSize,agcDataSize*(t+1)),temp_indata,agcDataSize);
            System.arraycopy(temp_indata,0,indata,t*agcDataSize,agcDataSize);
            LogUtil.d("agc process : "+retv);
        }
        return retv;
    }
    //agc处理
    private static int agcStartProcess(byte[] indata){
        if(indata==null)
            return -1;
        int dataNum= indata.length/(agcDataSize*2);
        byte[] temp_indata=new byte[agcDataSize*2];
        int retv=-1;
        for(int t=0;t<dataNum;t++){
            // Here the length argument is the byte count agcDataSize*2, 160 at the default, while
            // the aecm byte calls pass a sample count.
            retv=agcProcessEx(Arrays.copyOfRange(indata,t*agcDataSize*2,agcDataSize*2*(t+1)),temp_indata,agcDataSize*2);
            System.arraycopy(temp_indata,0,indata,t*agcDataSize*2,agcDataSize*2);
            LogUtil.d("agc process : "+retv);
        }
        return retv;
    }
    //agc模块关闭
    private static void agcFree(){
        releasesAgc();
        LogUtil.i("agc free");
    }
    ///////////////////////////end
    private static native void CreateAecm();
    private static native int initAecm(int freq);
    private native static int BufferFarend(short[] farend,int nrOfSamples);
    private native static int BufferFarendEx(byte[] farend,int nrOfSamples);
    private native static int AecmSetConfig();
    private native static int AecmProcess(short[] nearendNoisy,short[] nearnedClean,short[]out,short nrOfSamples,short msInSndCardBuf);
    private native static int AecmProcessEx(byte[] nearendNoisy,byte[] nearnedClean,byte[]out,short nrOfSamples,short msInSndCardBuf);
    private native static int FreeAecm();
    private native static int initNs(int fs, int mode);
    private native static void nsProcessNoise(short[] in, short[] out);
    private native static void nsProcessNoiseEx(byte[] in, byte[] out);
    private native static void releaseNs();
    private native static int initAgc(int minLevel,int maxLevel,int fs);
    private native static int agcSetConfig(int compressionGaindB,int limiterEnable,int targetLevelDbfs);
    private native static int agcProcess(short[] att_eva,short[] att,int att_nun);
    private native static int agcProcessEx(byte[] att_eva,byte[] att,int att_nun);
    private native static void releasesAgc();
}
