/*
 * Turns Detail objects into an XML request body, sends it as an HTTP POST, and maps the XML reply
 * back into Detail instances by reflection. Element names come from each detail's public
 * detailName field. The request builders store the serialized document on the ServiceDelegate with
 * setParams, and fireAPI later posts those params with the delegate's URL and headers. On the way
 * back, prepareOutput decides whether the root is one detail or a container, and hands each node
 * to createDetail.
 */
package com.brivivex.rest.api.platform.implementations;

import com.brivivex.rest.api.platform.PostAPI;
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

public class PostXmlAPI extends PostAPI {

	/**
	 * The root element is named by the detail's detailName and filled by the inherited
	 * convertDetailtoXml. Any failure is only printed, leaving the delegate's params as they were,
	 * and the same delegate is returned either way.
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
			// Items are appended under the shared root in list order. An empty list fails at
			// get(0), is caught below, and sets no params.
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
	 * Each child of a container root is built with the class of the template at the same index in
	 * details, so details needs one template per child. A null or empty reply yields an empty
	 * list, and a failure prints its message and returns what was built before it.
	 */
	@Override
	public ArrayList<? extends Detail> prepareOutput(String response,ArrayList<? extends Detail> details) {
		ArrayList<Detail> detailList=new ArrayList<Detail>();
		if(response!=null && !"".equals(response)){
			try {
				Document document=XMLUtil.getOutputXML(response);
				String rootElementName=(String)ClassUtil.getPublicFieldValueByObject("detailName",details.get(0));

				Node firstChild = document.getDocumentElement();
				// Example: with detailName "item", a reply rooted at <item> gives one detail,
				// while a root such as <items> is read as a container whose children each become a
				// detail.
				if(rootElementName.equals(firstChild.getNodeName())){
					detailList.add(createDetail(firstChild,details.get(0).getClass()));
				}else{
					NodeList listOfChilds=firstChild.getChildNodes();
					for (int i = 0;i<listOfChilds.getLength(); i++) {
						Detail detail=details.get(i);
						detailList.add(createDetail(listOfChilds.item(i),detail.getClass()));
					}
				}
			} catch (Exception e) {
				System.out.println(e.getMessage());
			}
		}
		return detailList;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public ArrayList<? extends Detail> prepareOutput(String response,Detail detail) {
		ArrayList<Detail> detailList=new ArrayList<Detail>();
		if(response!=null && !"".equals(response)){
			try {
				Logger.log("========== ["+TAG+"] =====>   "+response);
				Document document=XMLUtil.getOutputXML(response);

				Node firstChild = document.getDocumentElement();

				String rootElementName = "";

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
		Logger.log("========== ["+TAG+"] =====>>>>>>>>>>>"+(detailList.size()>0?detailList.get(0):""));
		return detailList;


	}

	/**
	 * URI and API errors from the inherited request poster propagate unchanged, and the raw
	 * okhttp3 response is wrapped in an IcubeResponse.
	 */
	@Override
	public IcubeResponse fireAPI(ServiceDelegate serviceDelegate)
			throws URISyntaxException, APIException {
		okhttp3.Response response = null;
		try {
			response = hTTPRequestPoster.sendPOSTRequest(serviceDelegate.getServiceURL(),serviceDelegate.getParams(),serviceDelegate.getHeaders());
		} catch (URISyntaxException e1) {
			throw e1;
		} catch (APIException e) {
			throw e;
		}

		return new IcubeResponse(response);
	}

	/**
	 * Instantiates c by name, then matches each child node to a field declared on that class with
	 * the node's name. Errors are caught per child, so one bad node leaves its field as it was and
	 * the loop goes on.
	 */
	protected Detail createDetail(Node node,@SuppressWarnings("rawtypes") Class c) throws Exception{
		Detail detailobject = ClassUtil.generateDetailByFQCN(c.getName());
		NodeList listOfChilds=node.getChildNodes();
		String fieldName = "";
		for (int i = 0;i<listOfChilds.getLength(); i++) {
			try {
				// A node named like no declared field, such as a "#text" node, throws
				// NoSuchFieldException and is skipped. Inherited fields are not found by
				// getDeclaredField.
				Field field = detailobject.getClass().getDeclaredField(listOfChilds.item(i).getNodeName());
				fieldName = field.getName();

				field.setAccessible(true);
				String type=field.getType().toString();
				// This matches only fields declared exactly as ArrayList, since it compares
				// Class.toString output.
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
					// Example: two <line> children filling one list field. The first creates the
					// list, the second finds it non-null and appends, giving two elements.
					Detail tempDetail=createDetail(listOfChilds.item(i), subClass);
					Method method=ArrayList.class.getDeclaredMethod("add", new Class[]{Object.class});
					method.invoke(value, tempDetail);
					field.set(detailobject, value);
				}else{
					// Only types whose direct superclass is Detail are built recursively; deeper
					// subclasses are set from text.
					if(Detail.class.equals(field.getType().getSuperclass())){
						Detail temp=createDetail(listOfChilds.item(i), field.getType());
						field.set(detailobject, temp);
					}else{
						// An empty element has no first child, so this throws
						// NullPointerException, which is caught below and leaves the field unset.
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
