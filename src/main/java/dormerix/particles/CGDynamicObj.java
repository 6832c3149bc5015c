/*
 * Holds a particle effect made of emitters, each bound to an emitter-params and a particle-params
 * record, loaded from a binary file and run by a stop/start/pause state that Render advances with
 * elapsed time. On the static side it keeps recycling pools for effects, emitters, params and
 * particles, a list of named templates that are loaded once and cloned on demand, and a list of
 * running effects. Each running effect is stepped per layer and returned to the pool once it
 * reports itself stopped. The expected order is Initialize to fill the pools, then
 * CreateDynamicObjectTemplate for each effect file, then AddToCurrentDynamics to spawn copies and
 * StepCurrentDynamics every frame.
 */
package dormerix.particles;

import dormerix.core.CGDIS;
import dormerix.core.Log;
import dormerix.graphic3d.MatrixF44;
import dormerix.system.FileManager;
import dormerix.system.Platform;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Vector;

public class CGDynamicObj
{
  /**
   * Time accumulated across unpaused Render calls and passed whole to each emitter's Update; Start
   * resets it to 0.
   */
  int m_dwLastTime;
  /**
   * Index into m_arrEmitersArray, or -1 when nothing is selected.
   */
  int m_nSelectedIndex;
  /**
   * Owned by this object; SetWorldMatrix copies into it and hands this instance, not the caller's
   * matrix, to every emitter.
   */
  protected MatrixF44 m_WorldMatrix = new MatrixF44();
  Vector<CGEmiter> m_arrEmitersArray = new Vector();
  Vector<CGEmiterParams> m_arrEmiterParamsArray = new Vector();
  Vector<CGParticleParams> m_arrParticleParamsArray = new Vector();
  /**
   * Run state, holding one of eStop, eStart or ePause; Step sets eStart and then ePause.
   */
  int m_bIsStarted = 0;

  public static final int eStop = 0;

  public static final int eStart = 1;

  public static final int ePause = 2;
  public static final int eStep = 3;
  /**
   * Nonzero only for objects registered by CreateDynamicObjectTemplate, and decides whether
   * Destroy returns params to the pools.
   */
  char m_bIsTemplate;
  char m_bVisible;
  /**
   * Layer tag compared against the nLayer argument of StepCurrentDynamics, normally
   * eLayer_GamePlay or eLayer_Menu.
   */
  int m_nLayer;
  String m_szTemplateName;
  public static final int eLayer_GamePlay = 0;
  public static final int eLayer_Menu = 1;
  /**
   * Matches the cap that DeleteDynamicObject enforces on the object pool.
   */
  public static final int __CACHE_SIZE__ = 16;
  /**
   * Registered templates, searched linearly by name; CreateDynamicObject clones from these.
   */
  private static Vector<CGDynamicObj> m_TemplatesMap = new Vector();

  /**
   * Free lists used LIFO by the New* methods and refilled by the Delete* methods up to fixed caps.
   */
  private static Vector<CGDynamicObj> m_DynamicObjectsCacheArray = new Vector(); 
  private static Vector<CGEmiterParams> m_EmiterParamsCacheArray = new Vector(); 
  private static Vector<CGParticleParams> m_ParticleParamsCacheArray = new Vector();
  private static Vector<CGEmiter> m_EmitersCacheArray = new Vector(); 
  private static Vector<CGParticle> m_ParticlesCacheArray = new Vector(); 
  /**
   * Effects currently running; only the static *CurrentDynamics methods add or remove entries.
   */
  private static Vector<CGDynamicObj> m_CurrentDynamicsArray = new Vector();
  private static CGParticlePlanarObject m_pParticlePlanarObject; 
  private static float m_fGlobalScale;

  /**
   * A fresh object is stopped, visible, not a template, and has no selection and an identity world
   * matrix.
   */
  public CGDynamicObj()
  {
    this.m_nSelectedIndex = -1;

    this.m_bIsTemplate = 0;

    this.m_bVisible = 1;

    MatrixF44.MatrixF44_Identity(this.m_WorldMatrix);
  }

  /**
   * Returns 1 on success and 0 when no stream can be opened or any exception occurs while reading.
   */
  public int Load(String fname)
  {
    // Clears existing emitters and params first, so a reload does not append to old content.
    Destroy();

    try
    {
      InputStream inputstream = FileManager.OpenFile(fname);
      // A missing local file falls back to a URL fetch, but only when Platform.m_bReadFromNet is
      // set.
      if (inputstream == null)
      {
        if (Platform.m_bReadFromNet)
        {
          inputstream = FileManager.OpenURLFile(fname);
        }       
        if (inputstream == null)
        {
          return 0;
        }
      }
      DataInputStream dataStream = new DataInputStream(inputstream);
      int SOMESOSSHIT = 0;

      // The file holds three count-prefixed sections in a fixed order: emitter params, particle
      // params, then emitters that refer to params by name.
      SOMESOSSHIT = 0 | CGDIS.readInt(dataStream);

      for (int i = 0; i < SOMESOSSHIT; i++)
      {
        CGEmiterParams pEmiterParams = NewEmiterParams();
        pEmiterParams.Load(dataStream);
        m_arrEmiterParamsArray.addElement(pEmiterParams);
      }
      
      SOMESOSSHIT = 0 | CGDIS.readInt(dataStream);
      for (int i = 0; i < SOMESOSSHIT; i++)
      {
        CGParticleParams pParticleParams = NewParticleParams();
        pParticleParams.Load(dataStream);
        m_arrParticleParamsArray.addElement(pParticleParams);
      }

      SOMESOSSHIT = 0 | CGDIS.readInt(dataStream);
      for (int i = 0; i < SOMESOSSHIT; i++)
      {      
        CGEmiter pEmiter = NewEmiter();
        pEmiter.Load(dataStream);
        
        // Name lookup only works because both params sections are already fully read at this
        // point.
        CGEmiterParams e = FindEmiterParamsByName(pEmiter.m_szEmiterParamsName);
        CGParticleParams p = FindParticleParamsByName(pEmiter.m_szParticleParamsName);

        // An emitter whose params names do not both resolve is read, so the stream stays aligned,
        // but it is not added.
        if ((p != null) && (e != null))
        {
          pEmiter.SetEmiterParams(e);
          pEmiter.SetParticleParams(p);
          m_arrEmitersArray.addElement(pEmiter);
        }
      }

      // Resets the selection, because the kept emitters may differ from what was selected before.
      m_nSelectedIndex = -1;
      
      SOMESOSSHIT = m_arrEmitersArray.size();
      for (int i = 0; i < SOMESOSSHIT; i++)
      {      
        // Runs once per kept emitter after every reference has been resolved.
        m_arrEmitersArray.elementAt(i).Bezier();
      }

      return 1;
    }
    catch(Exception ex)
    {
      // An exception can leave whatever was read before it in the lists.
      Log.DEBUG_LOG(16, "DynamicObj " + fname + " loading error!!!");
    }
  
    return 0;
  }

  /**
   * Emitters are initialized only when leaving the stopped state; resuming from pause just
   * switches the state back to started and keeps the particles.
   */
  public void Start()
  {
    if (m_bIsStarted == 0)
    {
      int s = m_arrEmitersArray.size();
      for (int i = 0; i < s; i++)
      {
        // Sizes each emitter from its own maximum particle count, then attaches the shared world
        // matrix.
        m_arrEmitersArray.elementAt(i).Initialize(m_arrEmitersArray.elementAt(i).GetMaxParticles());
        m_arrEmitersArray.elementAt(i).SetWorldMatrix(m_WorldMatrix);
        m_dwLastTime = 0;
      }
    }
    m_bIsStarted = 1;
  }

  /**
   * Advances a single frame of 25 time units and then leaves the object paused, whatever state
   * Render left behind.
   */
  public void Step()
  {
    m_bIsStarted = 1;
    Render(25);
    m_bIsStarted = 2;
  }

  /**
   * Stops every emitter and marks the object stopped, so StepCurrentDynamics recycles it on its
   * next pass.
   */
  public void Stop()
  {
    int s = m_arrEmitersArray.size();
    for (int i = 0; i < s; i++)
    {
      m_arrEmitersArray.elementAt(i).Stop();
    }
    m_bIsStarted = 0;
  }

  /**
   * Passes StopWait to each emitter but leaves the run state alone, so Render keeps driving the
   * effect until no emitter remains flagged.
   */
  public void StopWait()
  {
    int s = m_arrEmitersArray.size();
    for (int i = 0; i < s; i++)
      m_arrEmitersArray.elementAt(i).StopWait();
  }

  public void Pause()
  {
    m_bIsStarted = 2;
  }

  /**
   * Only the started state counts; a paused object returns false here and true from IsPaused.
   */
  public boolean IsStarted()
  {
    return m_bIsStarted == 1;
  }

  public boolean IsPaused()
  {
    return m_bIsStarted == 2;
  }

  public boolean IsStoped()
  {
    return m_bIsStarted == 0;
  }

  /**
   * Returns 1 as soon as any emitter reports a looped type, otherwise 0, including when there are
   * no emitters.
   */
  public int IsLooped()
  {
    int s = m_arrEmitersArray.size();
    for (int i = 0; i < s; i++)
    {
      int v = m_arrEmitersArray.elementAt(i).IsTypeLooped();
      if (v > 0) return 1;
    }
    return 0;
  }

  public int EmiterDown(int id)
  {
    return -1;
  }

  public int EmiterUp(int id)
  {
    return -1;
  }

  public void SetDisplayEmiters(byte value)
  {
    int s = m_arrEmitersArray.size();
    for (int i = 0; i < s; i++)
      m_arrEmitersArray.elementAt(i).SetDisplayEmiter(value);
  }

  /**
   * Reads only the first emitter's setting and returns 0 when there are no emitters.
   */
  public byte GetDisplayEmiters()
  {
    if (m_arrEmitersArray.size() > 0)
    {
      return m_arrEmitersArray.elementAt(0).IsDisplayedEmiter();
    }
    return 0;
  }

  /**
   * Copies wm into the owned matrix before propagating it, so the caller may reuse wm afterwards,
   * as AddToCurrentDynamics does with a shared scratch matrix.
   */
  public void SetWorldMatrix(MatrixF44 wm)
  {
    MatrixF44.MatrixF44_Copy(wm, m_WorldMatrix);

    int s = m_arrEmitersArray.size();
    for (int i = 0; i < s; i++)
      m_arrEmitersArray.elementAt(i).SetWorldMatrix(m_WorldMatrix);
  }

  /**
   * Each call adds a new params pair and a new emitter; names are built from the last existing
   * entry plus an asterisk, so params names run "E", "E*", "E**" and "P", "P*" and so on.
   */
  public void AddEmiter()
  {
    CGEmiterParams pep = NewEmiterParams();
    if (m_arrEmiterParamsArray.size() == 0)
    {
      pep.m_szName = "E";
    }
    else
    {
      pep.m_szName = m_arrEmiterParamsArray.elementAt(m_arrEmiterParamsArray.size() - 1).m_szName;    
      pep.m_szName = (pep.m_szName + "*");
    }
    m_arrEmiterParamsArray.addElement(pep);

    CGParticleParams ppp = NewParticleParams();
    if (m_arrParticleParamsArray.size() == 0)
    {
      ppp.m_szName = "P";
    }
    else
    {
      ppp.m_szName = m_arrParticleParamsArray.elementAt(m_arrParticleParamsArray.size() - 1).m_szName;    
      ppp.m_szName = (ppp.m_szName + "*");
    }

    m_arrParticleParamsArray.addElement(ppp);

    CGEmiter e = NewEmiter();
    m_arrEmitersArray.addElement(e);
    e.SetEmiterParams(pep);
    e.SetParticleParams(ppp);

    // After the add, size 1 means this is the first emitter; otherwise the name comes from the
    // emitter that was last before it, at size - 2.
    if (m_arrEmitersArray.size() == 1)
    {
      e.SetName("G", "");
    }
    else
    {
      String szName = m_arrEmitersArray.elementAt(m_arrEmitersArray.size() - 2).GetName();
      e.SetName(szName, "*");
    }
  }

  /**
   * Ignores an out-of-range id; otherwise it appends a pooled emitter, names it after the previous
   * last emitter and copies the settings of emitter id into it.
   */
  public void AddEmiterCopyFrom(int id)
  {
    if ((id < 0) || (id >= m_arrEmitersArray.size()))
    {
      return;
    }

    CGEmiter e = NewEmiter();
    m_arrEmitersArray.addElement(e);

    // Because id was valid, the list held at least one emitter before the add, so size - 2 is
    // never negative.
    String szName = m_arrEmitersArray.elementAt(m_arrEmitersArray.size() - 2).GetName();
    e.SetName(szName, "*");
    e.CopyFrom(m_arrEmitersArray.elementAt(id));
  }

  /**
   * Only removes the entry from the list; an invalid id does nothing.
   */
  public void RemoveEmiter(int id)
  {
    if ((id < 0) || (id >= m_arrEmitersArray.size()))
    {
      return;
    }
    m_arrEmitersArray.removeElementAt(id);
  }

  public CGEmiter GetEmiter(int id)
  {
    if ((id < 0) || (id >= m_arrEmitersArray.size()))
    {
      return null;
    }

    return m_arrEmitersArray.elementAt(id);
  }

  public int GetEmitersSize()
  {
    return m_arrEmitersArray.size();
  }

  /**
   * An out-of-range index clears the selection instead of keeping the old one.
   */
  void SelectEmiter(int i)
  {
    if ((i < 0) || (i >= m_arrEmitersArray.size()))
    {
      m_nSelectedIndex = -1;
      return;
    }
    m_nSelectedIndex = i;
  }

  CGEmiter GetSelectedEmiter()
  {
    if ((m_nSelectedIndex < 0) || (m_nSelectedIndex >= m_arrEmitersArray.size()))
    {
      return null;
    }
    return m_arrEmitersArray.elementAt(m_nSelectedIndex);
  }

  /**
   * Sets the planar-object flag before rendering, so per-frame driving through StepCurrentDynamics
   * goes through here rather than calling Render directly.
   */
  public void Update(int dwTime)
  {
    CGParticlePlanarObject.m_nActive = 1;
    Render(dwTime);
  }

  /**
   * Does nothing while invisible or stopped; dwTime is added to the running total, so two calls
   * with 40 hand emitters 40 and then 80.
   */
  public void Render(int dwTime)
  {
    if (m_bVisible == 0) return;
   
    if (m_bIsStarted == 0) return;

    byte bPause = 0;
    // While paused, emitters are still updated with the frozen total and a pause flag of 1.
    if (m_bIsStarted == 2) 
    {
      bPause = 1;
    }
    else
    {
      m_dwLastTime += dwTime;
    }
    // Both branches push the world matrix again, so emitters pick up any change made through
    // SetPosition or SetInitMatrix since the last frame.
    if (IsLooped() > 0)
    {
      SetWorldMatrix(m_WorldMatrix);
    }
    else
    {
      SetWorldMatrix(m_WorldMatrix);
    }

    int i = 0; 
    int nActive = 0;
    for (; i < m_arrEmitersArray.size(); i++)
    {
      CGEmiter pEmiter = ((CGEmiter)m_arrEmitersArray.elementAt(i));

      // Emitters whose flag is 0 are skipped and not counted as active.
      if (m_arrEmitersArray.elementAt(i).GetFlag() == 0) {
        continue;
      }
      
      m_arrEmitersArray.elementAt(i).Update(m_dwLastTime, bPause);

      nActive++;
    }

    // no emitter left running: the object stops itself
    if (nActive == 0) {
      m_bIsStarted = 0;
    }
  }

  /**
   * Every emitter is destroyed and returned to the emitter pool.
   */
  public void Destroy()
  {
    int s = m_arrEmitersArray.size();
    for (int i = 0; i < s; i++)
    {
      CGEmiter pEmiter = m_arrEmitersArray.elementAt(i);
      if (pEmiter == null) continue;
      pEmiter.Destroy();
      DeleteEmiter(pEmiter);
    }
    m_arrEmitersArray.removeAllElements();

    // The template flag is checked here before it is reset at the end, so the order of these steps
    // matters.
    if (GetTemplateFlag() > 0)
    {
      s = m_arrEmiterParamsArray.size();
      for (int i = 0; i < s; i++)
      {
        CGEmiterParams pEmiterParams = m_arrEmiterParamsArray.elementAt(i);
        if (pEmiterParams == null) continue;
        DeleteEmiterParams(pEmiterParams);
      }     
      m_arrEmiterParamsArray.removeAllElements();

      s = m_arrParticleParamsArray.size();
      for (int i = 0; i < s; i++)
      {
        CGParticleParams pParticleParams = m_arrParticleParamsArray.elementAt(i);
        if (pParticleParams == null) continue;
        DeleteParticleParams(pParticleParams);
      }
      m_arrParticleParamsArray.removeAllElements();
    }
    else
    {
      // Non-template objects, such as clones whose params lists stay empty, just drop their list
      // entries.
      m_arrEmiterParamsArray.removeAllElements();
      m_arrParticleParamsArray.removeAllElements();
    }

    m_bIsStarted = 0;
    m_nSelectedIndex = -1;
    // Template status, layer, selection and run state are reset; visibility, template name and
    // world matrix keep their values.
    m_bIsTemplate = 0;
    m_nLayer = 0;
  }

  public int GetEmiterParamsSize()
  {
    return m_arrEmiterParamsArray.size();
  }

  CGEmiterParams GetEmiterParams(int id)
  {
    if ((id < 0) || (id >= m_arrEmiterParamsArray.size()))
    {
      return null;
    }
    return m_arrEmiterParamsArray.elementAt(id);
  }

  int GetParticleParamsSize()
  {
    return m_arrParticleParamsArray.size();
  }

  CGParticleParams GetParticleParams(int id)
  {
    if ((id < 0) || (id >= m_arrParticleParamsArray.size()))
    {
      return null;
    }
    return m_arrParticleParamsArray.elementAt(id);
  }

  /**
   * Linear search that returns the first params whose name has the same content; intern() makes ==
   * act as a content comparison, and a null name throws.
   */
  public CGEmiterParams FindEmiterParamsByName(String name)
  {
    int s = m_arrEmiterParamsArray.size();
    for (int i = 0; i < s; i++)
    {
      // Compares interned strings, which is equivalent to equals on the two names.
      if (name.intern() == m_arrEmiterParamsArray.elementAt(i).m_szName.intern())
        return (CGEmiterParams)m_arrEmiterParamsArray.elementAt(i);
    }
    return null;
  }

  public CGParticleParams FindParticleParamsByName(String name)
  {
    int s = m_arrParticleParamsArray.size();
    for (int i = 0; i < s; i++)
    {
      if (name.intern() == m_arrParticleParamsArray.elementAt(i).m_szName.intern())
        return (CGParticleParams)m_arrParticleParamsArray.elementAt(i);
    }
    return null;
  }

  /**
   * Destroy runs first, so the object ends up with fresh pooled copies of the source's emitters
   * and empty params lists.
   */
  public void Clone(CGDynamicObj pDO)
  {
    char v = pDO.GetTemplateFlag();

    Destroy();

    int s = pDO.GetEmitersSize(); 
    for (int i = 0; i < s; i++)
    {
      CGEmiter pS = pDO.GetEmiter(i);
      CGEmiter pEmiter = NewEmiter();
      pEmiter.CopyFrom(pS);
      m_arrEmitersArray.addElement(pEmiter); 
    }
  }

  public void SetTemplateName(String name)
  {
    m_szTemplateName = name;
  }

  public String GetTemplateName()
  {
    return m_szTemplateName;
  }

  public void SetTemplateFlag(char v)
  {
    m_bIsTemplate = v;
  }

  public char GetTemplateFlag()
  {
    return m_bIsTemplate;
  }

  public void PrepareTextures()
  {
    int s = m_arrEmitersArray.size();
    for (int i = 0; i < s; i++)
    {
      m_arrEmitersArray.elementAt(i).PrepareTexture();
    }
  }

  public void SetVisible(char v)
  {
    m_bVisible = v;
  }

  public char GetVisible()
  {
    return m_bVisible;
  }

  /**
   * Resets the world matrix to identity; emitters see the change on the next Render.
   */
  public void SetInitMatrix()
  {
    MatrixF44.MatrixF44_Identity(m_WorldMatrix);
  }

  /**
   * Writes only the translation slots, keeping any rotation or scale in the matrix.
   */
  public void SetPosition(float x, float y, float z)
  {
    m_WorldMatrix.a[12] = x;
    m_WorldMatrix.a[13] = y;
    m_WorldMatrix.a[14] = z;
  }

  /**
   * Empties every pool and then refills them with 16 objects, 64 of each params type, 64 emitters
   * and 256 particles.
   */
  public static void Initialize()
  {
    ClearDynamicObjectsCacheArray();
    ClearEmiterParamsCacheArray();
    ClearParticleParamsCacheArray();
    ClearEmitersCacheArray();
    ClearParticlesCacheArray();

    for (int i = 0; i < 16; i++)
    {
      CGDynamicObj pDO = new CGDynamicObj();
      m_DynamicObjectsCacheArray.addElement(pDO);
    }

    for (int i = 0; i < 64; i++)
    {
      CGEmiterParams pEP = new CGEmiterParams();
      m_EmiterParamsCacheArray.addElement(pEP);
      CGParticleParams pPP = new CGParticleParams();
      m_ParticleParamsCacheArray.addElement(pPP);
    }

    for (int i = 0; i < 64; i++)
    {
      CGEmiter pEmiter = new CGEmiter();
      m_EmitersCacheArray.addElement(pEmiter);
    }

    for (int i = 0; i < 256; i++)
    {
      CGParticle pParticle = new CGParticle();
      m_ParticlesCacheArray.addElement(pParticle);
    }
  }

  public static void PrepareTemplates()
  {
  }

  static void InitFromFolder()
  {
  }

  /**
   * Empties the pools and drops the planar object reference; the template and running lists are
   * left as they are.
   */
  public static void Uninitialize()
  {
    ClearDynamicObjectsCacheArray();
    ClearEmiterParamsCacheArray();
    ClearParticleParamsCacheArray();
    ClearEmitersCacheArray();
    ClearParticlesCacheArray();

    m_pParticlePlanarObject = null;
  }

  /**
   * On a successful load the object is flagged as a template, named, registered and has its
   * textures prepared; on failure it goes back to the pool and null is returned.
   */
  public static CGDynamicObj CreateDynamicObjectTemplate(String fname, String templateName)
  {
    CGDynamicObj pDynamicObj = NewDynamicObject();

    int v = pDynamicObj.Load(fname);
    if (v > 0)
    {
      pDynamicObj.SetTemplateFlag( (char) 1);
      pDynamicObj.SetTemplateName(templateName);
      m_TemplatesMap.addElement(pDynamicObj);
      pDynamicObj.PrepareTextures();
      return pDynamicObj;
    }
    DeleteDynamicObject(pDynamicObj);
    return null;
  }

  /**
   * Returns each template to the object pool without calling Destroy on it, then empties the list.
   */
  public static void ClearTemplatesMap()
  {
    int s = m_TemplatesMap.size();
    for (int i = 0; i < s; i++) {
      DeleteDynamicObject((CGDynamicObj)m_TemplatesMap.elementAt(i));
    }
    m_TemplatesMap.removeAllElements();
  }

  /**
   * Returns null when dynamics are disabled or no template has this name; otherwise returns an
   * unstarted clone tagged with the given layer.
   */
  public static CGDynamicObj CreateDynamicObject(String pTemplateName, int layer)
  { 
    if (!Platform.m_bDynamicsEnabled) return null; 
    CGDynamicObj pDynamicObj = null;
    pDynamicObj = FindInTemplates(pTemplateName);
    if (pDynamicObj == null) return null;
    
    CGDynamicObj pDO = NewDynamicObject();
    pDO.Clone(pDynamicObj); 
    pDO.m_nLayer = layer;
    return pDO;
  }
  
  /**
   * Returns the first registered template whose name has the same content as name.
   */
  public static CGDynamicObj FindInTemplates(String name)
  {
    int s = m_TemplatesMap.size();
    for (int i = 0; i < s; i++)
    {
      if (((CGDynamicObj)m_TemplatesMap.elementAt(i)).GetTemplateName().intern() == name.intern())
      {
        return (CGDynamicObj)m_TemplatesMap.elementAt(i);
      }
    }
    return null;
  }

  /**
   * Takes the last pooled object when one exists, otherwise allocates a new one; pooled objects
   * come back as they were left.
   */
  public static CGDynamicObj NewDynamicObject()
  {
    CGDynamicObj pDynamicObj = null;
    int s = m_DynamicObjectsCacheArray.size();
    if (s > 0)
    {
      pDynamicObj = m_DynamicObjectsCacheArray.elementAt(s - 1);
      m_DynamicObjectsCacheArray.removeElementAt(s - 1);
    }
    else
    {
      pDynamicObj = new CGDynamicObj();
    }
    return pDynamicObj;
  }

  /**
   * Drops the object once the pool already holds 16, leaving it for garbage collection.
   */
  public static void DeleteDynamicObject(CGDynamicObj pDO)
  {
    int s = m_DynamicObjectsCacheArray.size();
    if (s >= 16) return;
    m_DynamicObjectsCacheArray.addElement(pDO);
  }

  /**
   * Creates a clone of the template, places it with an identity rotation at (x, y, z), starts it
   * and registers it; it returns null for an empty name, a disabled system or an unknown template.
   */
  public static CGDynamicObj AddToCurrentDynamics(String pTemplateName, float x, float y, float z, int layer) 
  { 
    CGDynamicObj pDynamicObj = null;
    
    if (!Platform.m_bDynamicsEnabled) return null;
    if (pTemplateName.length() == 0) return null;
    pDynamicObj = CreateDynamicObject(pTemplateName, layer);
    if (pDynamicObj != null)
    {
      pDynamicObj.SetTemplateName(pTemplateName);
  
      // The global scratch matrix is safe here only because SetWorldMatrix copies it straight into
      // the object.
      MatrixF44 mx = MatrixF44.g_Matrix1;
      MatrixF44.MatrixF44_Identity(mx);
      mx.a[12] = x;
      mx.a[13] = y;
      mx.a[14] = z;
  
      pDynamicObj.SetWorldMatrix(mx);
      pDynamicObj.Start();
      m_CurrentDynamicsArray.addElement(pDynamicObj);
      return pDynamicObj;
    }
    
    return null;
  }

  /**
   * Starts the object and registers it without any template lookup or check for duplicates.
   */
  public static void AddToCurrentDynamics(CGDynamicObj pDO)
  {
    pDO.Start();
    m_CurrentDynamicsArray.addElement(pDO);
  }

  /**
   * Walks backwards so removeElementAt does not shift entries that are still to be visited.
   */
  public static void StopCurrentDynamics()
  {
    int s = m_CurrentDynamicsArray.size();
    for (int i = s - 1; i >= 0; i--)
    {
      m_CurrentDynamicsArray.elementAt(i).Stop();

      DeleteDynamicObject(m_CurrentDynamicsArray.elementAt(i));
      m_CurrentDynamicsArray.removeElementAt(i);
    }
  }

  /**
   * Returns every running object to the pool without stopping its emitters.
   */
  public static void ClearCurrentDynamics()
  {
    int s = m_CurrentDynamicsArray.size();
    for (int i = s - 1; i >= 0; i--)
    {
      CGDynamicObj pDO = (CGDynamicObj)m_CurrentDynamicsArray.elementAt(i);
      DeleteDynamicObject(pDO);
    }
    m_CurrentDynamicsArray.removeAllElements();
  }

  /**
   * Steps only objects on nLayer, walking backwards so removal during the loop is safe.
   */
  public static void StepCurrentDynamics(int dwTime, int nLayer)
  {
    int s = m_CurrentDynamicsArray.size();
    for (int i = s - 1; i >= 0; i--)
    {
      if (m_CurrentDynamicsArray.elementAt(i).m_nLayer != nLayer) continue;
      // An object found stopped, whether set by Stop or by Render when no emitter is flagged, is
      // recycled here and not updated.
      if (m_CurrentDynamicsArray.elementAt(i).IsStoped())
      {
        DeleteDynamicObject(m_CurrentDynamicsArray.elementAt(i));
        m_CurrentDynamicsArray.removeElementAt(i);
      }
      else
      {
        m_CurrentDynamicsArray.elementAt(i).Update(dwTime);
      }
    }
  }

  /**
   * Acts on the first matching entry only; an object that is not in the list is ignored.
   */
  public static void RemoveFromCurrentDynamics(CGDynamicObj p, char waitStopFlag)
  {
    int s = m_CurrentDynamicsArray.size();
    for (int i = 0; i < s; i++)
    {
      if (m_CurrentDynamicsArray.elementAt(i) == p)
      {
        // With the wait flag the object stays registered and keeps rendering until
        // StepCurrentDynamics finds it stopped.
        if (waitStopFlag > 0)
        {
          m_CurrentDynamicsArray.elementAt(i).StopWait();
        }
        else
        {
          m_CurrentDynamicsArray.elementAt(i).Stop();
          DeleteDynamicObject(m_CurrentDynamicsArray.elementAt(i));
          m_CurrentDynamicsArray.removeElementAt(i);
        }
        return;
      }
    }
  }

  /**
   * Returns the first running object whose template name has the same content as templateName.
   */
  public static CGDynamicObj FindInCurrentDynamics(String templateName)
  {
    int s = m_CurrentDynamicsArray.size();
    for (int i = 0; i < s; i++)
    {
      if (((CGDynamicObj)m_CurrentDynamicsArray.elementAt(i)).m_szTemplateName.intern() == templateName.intern())
      {
        return (CGDynamicObj)m_CurrentDynamicsArray.elementAt(i);
      }
    }
    return null;
  }
  
  /**
   * Checks identity, not name, so two clones of the same template are told apart.
   */
  public static boolean FindInCurrentDynamics(CGDynamicObj p)
  {
    int s = m_CurrentDynamicsArray.size();
    for (int i = 0; i < s; i++)
    {
      if (m_CurrentDynamicsArray.elementAt(i) == p)
      {
        return true;
      }
    }
    return false;
  }

  public static CGParticlePlanarObject GetParticlePlanarObject()
  {
    return m_pParticlePlanarObject;
  }

  public static void SetParticlePlanarObject(CGParticlePlanarObject p)
  {
    m_pParticlePlanarObject = p;
  }

  static int GetTemplatesSize()
  {
    return m_TemplatesMap.size();
  }

  /**
   * No bounds check; an invalid id makes elementAt throw ArrayIndexOutOfBoundsException.
   */
  static CGDynamicObj GetTemplate(int id)
  {
    return (CGDynamicObj)m_TemplatesMap.elementAt(id);
  }

  public static void SetGlobalScale(float scale)
  {
    m_fGlobalScale = scale;
  }

  public static float GetGlobalScale()
  {
    return m_fGlobalScale;
  }

  /**
   * Pops the last pooled emitter or allocates one when the pool is empty.
   */
  public static CGEmiter NewEmiter()
  {
    CGEmiter pEmiter = null;
    int s = m_EmitersCacheArray.size();
    if (s > 0)
    {
      pEmiter = m_EmitersCacheArray.elementAt(s - 1);
      m_EmitersCacheArray.removeElementAt(s - 1);

      // A recycled emitter has its display flag set back to 1; a newly constructed one is returned
      // as built.
      pEmiter.SetDisplay( (byte) 1);
    }
    else
    {
      pEmiter = new CGEmiter();
    }
    return pEmiter;
  }

  /**
   * A recycled particle is reset before use, and an empty pool falls back to allocation.
   */
  public static CGParticle NewParticle()
  {
    CGParticle pParticle = null;
    int s = m_ParticlesCacheArray.size();
    if (s > 0)
    {
      pParticle = m_ParticlesCacheArray.elementAt(s - 1);
      m_ParticlesCacheArray.removeElementAt(s - 1);

      pParticle.Reset();
    }
    else
    {
      pParticle = new CGParticle();
    }
    return pParticle;
  }

  /**
   * Same LIFO pop as the other New* methods, falling back to allocation when the pool is empty.
   */
  public static CGEmiterParams NewEmiterParams()
  {
    CGEmiterParams pEmiterParams = null;
    int s = m_EmiterParamsCacheArray.size();
    if (s > 0)
    {
      pEmiterParams = m_EmiterParamsCacheArray.elementAt(s - 1);
      m_EmiterParamsCacheArray.removeElementAt(s - 1);
    }
    else
    {
      pEmiterParams = new CGEmiterParams();
    }
    return pEmiterParams;
  }

  public static CGParticleParams NewParticleParams()
  {
    CGParticleParams pParticleParams = null;
    int s = m_ParticleParamsCacheArray.size();
    if (s > 0)
    {
      pParticleParams = m_ParticleParamsCacheArray.elementAt(s - 1);
      m_ParticleParamsCacheArray.removeElementAt(s - 1);
    }
    else
    {
      pParticleParams = new CGParticleParams();
    }
    return pParticleParams;
  }

  /**
   * Params pools are capped at 64; extra instances are not kept.
   */
  public static void DeleteEmiterParams(CGEmiterParams pEmiterParams)
  {
    int s = m_EmiterParamsCacheArray.size();
    if (s >= 64) return;
    m_EmiterParamsCacheArray.addElement(pEmiterParams);
  }

  public static void DeleteParticleParams(CGParticleParams pParticleParams)
  {
    int s = m_ParticleParamsCacheArray.size();
    if (s >= 64) return;
    m_ParticleParamsCacheArray.addElement(pParticleParams);
  }

  public static void DeleteEmiter(CGEmiter pEmiter)
  {
    int s = m_EmitersCacheArray.size();
    if (s >= 64) return;
    m_EmitersCacheArray.addElement(pEmiter);
  }

  /**
   * The particle pool is capped at 256, matching the count Initialize creates.
   */
  public static void DeleteParticle(CGParticle pParticle)
  {
    int s = m_ParticlesCacheArray.size();
    if (s >= 256) return;
    m_ParticlesCacheArray.addElement(pParticle);
  }

  /**
   * Clears only the free list; objects already handed out are not affected.
   */
  public static void ClearDynamicObjectsCacheArray()
  {
    m_DynamicObjectsCacheArray.removeAllElements();
  }

  public static void ClearEmiterParamsCacheArray()
  {
    m_EmiterParamsCacheArray.removeAllElements();
  }

  public static void ClearParticleParamsCacheArray()
  {
    m_ParticleParamsCacheArray.removeAllElements();
  }

  public static void ClearEmitersCacheArray()
  {
    m_EmitersCacheArray.removeAllElements();
  }

  public static void ClearParticlesCacheArray() { m_ParticlesCacheArray.removeAllElements(); }

}
