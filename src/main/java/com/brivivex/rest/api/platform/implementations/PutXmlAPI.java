/*
 * Turns Detail objects into an XML request body, sends it as an HTTP PUT, and maps the XML reply
 * back into Detail instances by reflection. Element names come from each detail's public
 * detailName field. The builders store the serialized document with setParams, and fireAPI sends
 * it with the delegate's URL and headers. prepareOutput treats the reply root as one detail or as
 * a container, and createDetail fills each instance from child elements whose names match its
 * declared fields.
 */
package com.brivivex.rest.api.platform.implementations;

import com.brivivex.rest.api.platform.PutAPI;
import com.brivivex.rest.api.platform.common.detail.Detail;
import com.brivivex.rest.api.platform.response.IcubeResponse;
import com.brivivex.rest.api.platform.service.ServiceDelegate;
import com.brivivex.rest.api.util.ClassUtil;
import com.brivivex.rest.api.util.Logger;
import com.brivivex.rest.api.util.XMLUtil;
import com.brivivex.rest.exception.APIException;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URISyntaxException;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PutXmlAPI extends PutAPI {

	/**
	 * The root is named by the detail's detailName and filled by the inherited convertDetailtoXml.
	 * Failures are only printed, leaving params unchanged, and the same delegate is returned
	 * either way.
	 */
	@Override
	public ServiceDelegate prepareAPIString(ServiceDelegate serviceDelegate,
			Detail detail) {
		try {
			String rootElementName=(String) ClassUtil.getPublicFieldValueByObject("detailName",detail);
			Document document = XMLUtil.getDOMImplementation().createDocument(null,rootElementName,null);
			Element root=document.getDocumentElement();
			convertDetailtoXml(detail,root);
			serviceDelegate.setParams(XMLUtil.convertXMLToString(document));
		} catch (DOMException ex) {
			ex.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return serviceDelegate;
	}

	@Override
	public ServiceDelegate prepareAPIString(ServiceDelegate serviceDelegate,
			ArrayList<? extends Detail> detail) {
		try {
			// Each detail becomes an element named by its detailName, under a root named after the
			// first detail's detailName plus "s", the container form that prepareOutput reads.
			String rootElementName=(String) ClassUtil.getPublicFieldValueByObject("detailName",detail.get(0));
			Document document = XMLUtil.getDOMImplementation().createDocument(null,rootElementName+"s",null);
			// Items are appended in list order. An empty list fails at get(0) and is caught below
			// without setting params.
			for (Detail item : detail)
				convertDetailtoXml(item,XMLUtil.createElement((String) ClassUtil.getPublicFieldValueByObject("detailName",item),document.getDocumentElement()));
			String params = XMLUtil.convertXMLToString(document);

			serviceDelegate.setParams(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return serviceDelegate;
	}

	/**
	 * The i-th child of a container root is built with the class of detailsList's i-th template. A
	 * null or empty reply gives an empty list, and a failure prints its message and keeps the
	 * details built so far. Raw reply and first result are logged.
	 */
	@SuppressWarnings({ "unchecked"})
	@Override
	public ArrayList<? extends Detail> prepareOutput(String response,ArrayList<? extends Detail> detailsList) {

		ArrayList<Detail> detailList=new ArrayList<Detail>();
		if(response!=null && !"".equals(response)){
			try {
				Logger.log("========== ["+TAG+"] =====>   "+response);
				Document document=XMLUtil.getOutputXML(response);
				String rootElementName=(String)ClassUtil.getPublicFieldValueByObject("detailName",detailsList.get(0));

				Node firstChild = document.getDocumentElement();
				// Example: with detailName "task", a root <task> gives one detail, while <tasks>
				// is read as a container of child details.
				if(rootElementName.equals(firstChild.getNodeName())){
					detailList.add(createDetail(firstChild,detailsList.get(0).getClass()));
				}else{
					NodeList listOfChilds=firstChild.getChildNodes();
					for (int i = 0;i<listOfChilds.getLength(); i++) {
						Detail detail=detailsList.get(i);
						detailList.add(createDetail(listOfChilds.item(i),detail.getClass()));
					}
				}
			} catch (Exception e) {
				System.out.println(e.getMessage());
			}
		}
		Logger.log("========== ["+TAG+"] =====>>>>>>>>>>>"+(detailList.size()>0?detailList.get(0):""));
		return detailList;
	}

	/**
	 * Every node is built with the single template's class. Unlike the list overload, nothing is
	 * logged here.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public ArrayList<? extends Detail> prepareOutput(String response,Detail detail) {
		ArrayList<Detail> detailList=new ArrayList<Detail>();
		if(response!=null && !"".equals(response)){
			try {
				Document document=XMLUtil.getOutputXML(response);

				Node firstChild = document.getDocumentElement();
				
				String rootElementName = "";
				
				// Both branches take the template's detailName, so the comparison below always
				// uses that name.
				if(firstChild.getNodeName().equals("messageDetail") || firstChild.getNodeName().equals("messageDetails")){
					rootElementName=(String)ClassUtil.getPublicFieldValueByObject("detailName",detail);
				}else{
					rootElementName=(String)ClassUtil.getPublicFieldValueByObject("detailName",detail);
				}

				if(rootElementName.equals(firstChild.getNodeName())){
					detailList.add(createDetail(firstChild,detail.getClass()));
				}else{
					NodeList listOfChilds=firstChild.getChildNodes();
					for (int i = 0;i<listOfChilds.getLength(); i++) {
						detailList.add(createDetail(listOfChilds.item(i),detail.getClass()));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return detailList;

	}

	/**
	 * The inherited request poster's URI and API errors propagate unchanged, and the okhttp3
	 * response is wrapped in an IcubeResponse.
	 */
	@Override
	public IcubeResponse fireAPI(ServiceDelegate serviceDelegate)
			throws URISyntaxException, APIException {
		okhttp3.Response response = null;
		try {
			response = hTTPRequestPoster.sendPUTRequest(serviceDelegate.getServiceURL(),serviceDelegate.getParams(),serviceDelegate.getHeaders());
		} catch (URISyntaxException e1) {
			throw e1;
		} catch (APIException e) {
			throw e;
		}

		return new IcubeResponse(response);
	}

	/**
	 * Instantiates c by name and fills fields named after its child nodes. ArrayList fields gain
	 * one recursively built element of their generic type per matching node. Fields whose type
	 * directly extends Detail are built recursively, and all other fields take the node's text.
	 * Errors are caught per child, so one bad node does not stop the rest.
	 */
	protected Detail createDetail(Node node,@SuppressWarnings("rawtypes") Class c) throws Exception{
		Detail detailobject = ClassUtil.generateDetailByFQCN(c.getName());
		NodeList listOfChilds=node.getChildNodes();
		String fieldName = "";
		for (int i = 0;i<listOfChilds.getLength(); i++) {
			try {
				// A "#text" node or any name with no declared field throws NoSuchFieldException
				// and is skipped. Inherited fields are not searched.
				Field field = detailobject.getClass().getDeclaredField(listOfChilds.item(i).getNodeName());
				fieldName = field.getName();

				field.setAccessible(true);
				String type=field.getType().toString();
				// Only fields declared exactly as ArrayList match this Class.toString comparison.
				if("class java.util.ArrayList".equals(type)){
					Object value=null;
					Class subClass=null;
					if(field.get(detailobject)==null){
						subClass=field.getType();
						value=subClass.newInstance();
					}else{
						value=field.get(detailobject);
					}

					subClass = ClassUtil.getGenericClass(field);
					// Example: three <entry> children map to one list field. The first creates the
					// list, and the next two append to it, leaving three elements.
					Detail tempDetail=createDetail(listOfChilds.item(i), subClass);
					Method method=ArrayList.class.getDeclaredMethod("add", new Class[]{Object.class});
					method.invoke(value, tempDetail);
					field.set(detailobject, value);
				}else{
					if(Detail.class.equals(field.getType().getSuperclass())){
						Detail temp=createDetail(listOfChilds.item(i), field.getType());
						field.set(detailobject, temp);
					}else{
						// An element with no content has no first child; the resulting
						// NullPointerException is caught below and the field keeps its value.
						ClassUtil.setFieldValue(field, listOfChilds.item(i).getFirstChild().getNodeValue(), detailobject);
					}
				}

			} catch (NoSuchFieldException e) {
				System.out.println(fieldName+"++++++++++++++No Such field+++++++++++++++"+fieldName);
			} catch (IllegalAccessException e) {
				System.out.println(fieldName+"++++++++++++++Illegal access exception+++++++++++++++"+e.getMessage()+" - "+fieldName);
			} catch (NullPointerException e) {
				System.out.println(fieldName+"++++++++++++++Null pointer exception+++++++++++++++"+e.getMessage()+" - "+fieldName);
			} catch (Exception e) {
				System.out.println(fieldName+"++++++++++++++exception+++++++++++++++"+e+" - "+fieldName);
			}
		}
		return detailobject;
	}

}
